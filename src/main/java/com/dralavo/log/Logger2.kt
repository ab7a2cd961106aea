package com.dralavo.log

import android.util.Log

/**
 * The log of the older modules: the same installed [ILogger] as [Logger], with a throwable on
 * info lines too.
 */
object Logger2 {

    /** [level] takes android.util.Log levels. */
    @JvmStatic
    fun log(tag: String?, level: Int, msg: String) {
        Logger.logger?.log(level, tag, msg, null)
    }

    @JvmStatic
    fun debug(tag: String?, msg: String) {
        Logger.logger?.log(Log.DEBUG, tag, msg, null)
    }

    @JvmStatic
    fun info(tag: String?, msg: String) {
        Logger.logger?.log(Log.INFO, tag, msg, null)
    }

    @JvmStatic
    fun info(tag: String?, msg: String, throwable: Throwable?) {
        Logger.logger?.log(Log.INFO, tag, msg, throwable)
    }

    /** An info line whose message is the format filled with the args. */
    @JvmStatic
    fun info(tag: String?, format: String, vararg args: Any?) {
        info(tag, String.format(format, *args))
    }

    @JvmStatic
    fun warn(tag: String?, msg: String) {
        Logger.logger?.log(Log.WARN, tag, msg, null)
    }

    @JvmStatic
    fun error(tag: String?, throwable: Throwable?, msg: String) {
        Logger.logger?.log(Log.ERROR, tag, msg, throwable)
    }

    @JvmStatic
    fun error(tag: String?, msg: String, throwable: Throwable?) {
        Logger.logger?.log(Log.ERROR, tag, msg, throwable)
    }

    @JvmStatic
    fun error(tag: String?, throwable: Throwable?) {
        Logger.logger?.log(Log.ERROR, tag, throwable.toString(), throwable)
    }

    @JvmStatic
    fun error(tag: String?, msg: String) {
        Logger.logger?.log(Log.ERROR, tag, msg, null)
    }

    @JvmStatic
    fun i(tag: String?, msg: String) {
        info(tag, msg)
    }

    @JvmStatic
    fun exception(tag: String?, throwable: Throwable?) {
        error(tag, throwable)
    }

    /** An error line for the throwable whose message is the format filled with the args. */
    @JvmStatic
    fun exception(tag: String?, throwable: Throwable?, format: String, vararg args: Any?) {
        error(tag, throwable, String.format(format, *args))
    }
}
