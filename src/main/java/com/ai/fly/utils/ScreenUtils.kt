package com.ai.fly.utils

import android.content.res.Resources

/**
 * Screen facts the preview pages size their player by.
 */
object ScreenUtils {

    /** True when the system shows a navigation bar. */
    @JvmStatic
    fun isNavBarShown(): Boolean {
        val res = Resources.getSystem()
        val id = res.getIdentifier("config_showNavigationBar", "bool", "android")
        return id > 0 && res.getBoolean(id)
    }
}
