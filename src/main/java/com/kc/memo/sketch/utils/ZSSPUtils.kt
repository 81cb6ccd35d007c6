/*
 * Wraps one named SharedPreferences file, opened in private mode from the application context,
 * behind typed getters and putters. Each getInstance call builds a new wrapper, but Android
 * returns the same preferences object for a given name, so wrappers of one name share data.
 */
package com.kc.memo.sketch.utils

import android.content.Context
import android.content.SharedPreferences
import com.kc.memo.sketch.app.SXApplication

/** SharedPreferences by file name; getInstance() is the app's default file. */
class ZSSPUtils private constructor(name: String) {
    private val sp: SharedPreferences = SXApplication.CONTEXT.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getInt(key: String, defaultValue: Int): Int = sp.getInt(key, defaultValue)

    fun getString(key: String, defaultValue: String): String? = sp.getString(key, defaultValue)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = sp.getBoolean(key, defaultValue)

    fun put(key: String, value: Int) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // put sees the new value.
        sp.edit().putInt(key, value).apply()
    }

    fun put(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    fun put(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    companion object {
        private const val DEFAULT_NAME = "spUtils"

        @JvmStatic
        fun getInstance(): ZSSPUtils = getInstance(DEFAULT_NAME)

        @JvmStatic
        fun getInstance(name: String): ZSSPUtils = ZSSPUtils(name)
    }
}
