package com.dralavo.log

import android.util.Log

/**
 * Writes tagged app log lines to android.util.Log.
 */
object AppLog {

    @JvmStatic
    fun tag(tag: String): Tagged = Tagged(tag)

    class Tagged(private val tag: String) {
        /** Logs the formatted message with the error that it is about. */
        fun log(e: Throwable, format: String, vararg args: Any?) {
            Log.w(tag, String.format(format, *args), e)
        }

        fun error(message: String, e: Throwable) {
            Log.e(tag, message, e)
        }
    }
}
