package com.dralavo.log

import android.util.Log

/**
 * Writes tagged app log lines to android.util.Log.
 */
object AppLog {

    private const val TAG = "AppLog"

    @JvmStatic
    fun tag(tag: String): Tagged = Tagged(tag)

    @JvmStatic
    fun log(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun info(msg: String) {
        log(msg)
    }

    class Tagged(private val tag: String) {
        /** Logs the formatted message with the error that it is about. */
        fun log(e: Throwable, format: String, vararg args: Any?) {
            Log.w(tag, String.format(format, *args), e)
        }
    }
}
