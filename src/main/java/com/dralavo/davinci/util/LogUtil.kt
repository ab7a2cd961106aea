package com.dralavo.davinci.util

import android.util.Log

/**
 * The editor's log: lines go to the Android log under the caller's tag.
 */
object LogUtil {

    @JvmStatic
    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
