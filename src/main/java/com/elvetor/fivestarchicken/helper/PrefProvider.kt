/*
 * Singleton wrapper over one private SharedPreferences file for typed values and Gson-serialized
 * objects. Writes go through apply, so they are asynchronous. Reads return fixed defaults when a
 * key is absent.
 */
package com.elvetor.fivestarchicken.helper

import android.content.Context
import android.content.SharedPreferences

class PrefProvider {
    val PREFS_FILENAME = "fivestarpraf"

    fun putString(key: String, value: String) {
        getSharedPreferenceWithEdit().putString(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        getSharedPreferenceWithEdit().putBoolean(key, value).apply()
    }

    fun putInt(key: String, value: Int) {
        getSharedPreferenceWithEdit().putInt(key, value).apply()
    }

    fun putFloat(key: String, value: Float) {
        getSharedPreferenceWithEdit().putFloat(key, value).apply()
    }

    /**
     * A missing key yields the empty string rather than null.
     */
    fun getString(key: String): String {
        return getSharedPreference().getString(key, "")!!
    }

    fun getStringWithDefault(key: String, default: String): String {
        return getSharedPreference().getString(key, default)!!
    }

    fun getBoolean(key: String): Boolean {
        return getSharedPreference().getBoolean(key, false)
    }

    fun getInt(key: String): Int {
        return getSharedPreference().getInt(key, 0)
    }

    fun getFloat(key: String): Float {
        return getSharedPreference().getFloat(key, 0f)
    }

    /**
     * An absent key gives a null json string, which Gson turns into a null result.
     */
    fun <E> getObject(key: String, objectClassType: Class<E>): E? {
        val prefs = getSharedPreference()
        val json = prefs.getString(key, null)
        GsonProvider.get().fromJson(json, objectClassType)
        return GsonProvider.get().fromJson(json, objectClassType)
    }

    /**
     * Stores the object as Gson JSON. A null value is written as the text null, which getObject
     * reads back as null.
     */
    fun putObject(
        key: String,
        value: Any?
    ) {
        val editor = getSharedPreference().edit()
        val gson = GsonProvider.get()
        editor.putString(key, gson.toJson(value)).apply()
    }

    /**
     * Each call fetches the preferences again from the context held by Contextor, so Contextor
     * must already hold a context whenever a read or write happens.
     */
    private fun getSharedPreference(): SharedPreferences {
        return Contextor.get().context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE)
    }


    private fun getSharedPreferenceWithEdit(): SharedPreferences.Editor {
        return getSharedPreference().edit()
    }

    companion object {

        private var praf: PrefProvider? = null

        fun get(): PrefProvider {
            if (praf == null) {
                praf = PrefProvider()
            }
            return praf!!
        }
    }
}
