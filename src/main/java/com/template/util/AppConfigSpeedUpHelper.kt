package com.template.util

import com.dralavo.config.RemoteConfigCenter

/**
 * The app's remote switches and texts by key, as the remote config holds them; a key that is unset
 * gives the caller's default.
 */
object AppConfigSpeedUpHelper {

    fun getBoolean(key: String, default: Boolean): Boolean {
        return RemoteConfigCenter.getBoolean(key, default)
    }

    fun getString(key: String, default: String): String {
        return RemoteConfigCenter.getString(key, default)
    }
}
