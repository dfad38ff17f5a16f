package com.elvetor.fivestarchicken.helper

import android.content.Context

/**
 * Holds the application context for code that has none of its own (preferences, strings, assets).
 * MainApplication calls init before anything reads context.
 */
class Contextor private constructor() {

    lateinit var context: Context
        private set

    fun init(context: Context) {
        this.context = context
    }

    companion object {
        private val instance = Contextor()

        fun get(): Contextor {
            return instance
        }
    }
}
