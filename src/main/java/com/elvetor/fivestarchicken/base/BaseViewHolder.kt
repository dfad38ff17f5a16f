/*
 * Inflates the given layout with the parent's context without attaching it, since RecyclerView
 * attaches item views itself.
 */
package com.elvetor.fivestarchicken.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(parent : ViewGroup , layoutId : Int)
    : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent,false))
