/*
 * Shows a paged list of campaigns in a RecyclerView, where a null entry at the end acts as a
 * loading footer. The list is first set with setinitList and grown with setList for each later
 * page. The footer is appended with addLogindFooter and dropped with removeLoadingFooter.
 * getItemViewType turns null entries into the footer type, so onCreateViewHolder inflates
 * footer_loading for them and item_home_detail for every other entry. Taps on normal rows go to
 * onClickItem with the campaign at that row.
 */
package com.elvetor.fivestarchicken.ui.promotion.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elvetor.fivestarchicken.R
import com.elvetor.fivestarchicken.dao.campaign.Campaign
import com.elvetor.fivestarchicken.extension.loadImg

class PromotionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private companion object {
        // A null entry in the list stands for the loading footer
        const val ITEM_FOOTER = 3
        /**
         * Type for a non-null campaign row; only inequality with ITEM_FOOTER is ever tested.
         */
        const val ITEM_NORMAL = 1
    }

    private var list: ArrayList<Campaign?> = ArrayList()
    private lateinit var context: Context
    var onClickItem: ((Campaign) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setinitList(listdata: ArrayList<Campaign?>) {
        // The passed list itself is kept, not copied, so later setList and footer calls also
        // change the caller's list.
        this.list = listdata
        this.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setList(listdata: ArrayList<Campaign>) {
        this.list.addAll(listdata)
        this.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addLogindFooter() {
        list.add(null)
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    fun removeLoadingFooter() {
        // Removes only when the last entry is null; e.g. [A, B, null] drops index 2 and notifies
        // removal at 2, while [A, B] stays unchanged.
        if (list.size > 0) {
            val position = list.size - 1;
            if (list.get(position) == null) {
                list.removeAt(position);
                notifyItemRemoved(position);
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        return if (list[position] == null) ITEM_FOOTER else ITEM_NORMAL
    }

    override fun getItemCount(): Int {
        return list.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Kept for bindData; set here because a holder is created before it is bound.
        this.context = parent.context
        if (viewType != ITEM_FOOTER) {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view: View =
                layoutInflater.inflate(R.layout.item_home_detail, parent, false)
            return PromotionviewHolder(view)
        } else {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view: View = layoutInflater.inflate(R.layout.footer_loading, parent, false)
            return PromotionFoolter(view)
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType != ITEM_FOOTER) {
            holder.itemView?.setOnClickListener {
                if (null != onClickItem) {
                    onClickItem?.invoke(list[position]!!);
                }
            }
            (holder as PromotionviewHolder).bindData(list[position]!!, context)
        }
    }


    private class PromotionviewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        private var textDesc: TextView = view.findViewById(R.id.item_home_desc)
        private var img: ImageView = view.findViewById(R.id.item_home_imgBanner)
        fun bindData(item: Campaign, context: Context) {
            // Shows the th field of the name, or empty text when name or th is null.
            textDesc.setText(item.name?.th ?: "")
            img.loadImg(item.imageUrl, context, R.drawable.def_img_big)

        }

    }

    private class PromotionFoolter(itemView: View?) : RecyclerView.ViewHolder(itemView!!)

}
