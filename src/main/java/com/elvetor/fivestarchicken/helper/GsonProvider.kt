/*
 * Lazily builds one pretty-printing Gson on the first get() and returns that same instance
 * afterwards.
 */
package com.elvetor.fivestarchicken.helper

import com.google.gson.Gson
import com.google.gson.GsonBuilder

class GsonProvider {

    companion object {

        var instance: Gson? = null

        fun get(): Gson {
            if (instance == null) {
                instance = GsonBuilder().setPrettyPrinting().create()
            }
            return instance!!
        }
    }
}
