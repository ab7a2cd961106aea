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
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun log(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun error(e: Throwable) {
        Log.e(TAG, e.message, e)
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

        fun error(message: String, e: Throwable) {
            Log.e(tag, message, e)
        }

        fun error(e: Throwable?, msg: String) {
            Log.e(tag, msg, e)
        }

        fun info(msg: String) {
            Log.i(tag, msg)
        }

        /** Logs an error that the app recovers from. */
        fun warn(e: Throwable) {
            Log.w(tag, e.message, e)
        }
    }
}
