/*
 * Persists the last fetch time in the "config" preferences; before init the getter returns 0 and
 * the setter does nothing.
 */
package com.dralavo.config.util

import android.content.Context
import android.content.SharedPreferences

object ConfigPrefs {

    private var prefs: SharedPreferences? = null

    var lastFetchTime: Long
        get() = prefs?.getLong("last_fetch_time", 0L) ?: 0L
        set(value) {
            prefs?.edit()?.putLong("last_fetch_time", value)?.apply()
        }

    fun init(context: Context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE)
        }
    }
}
