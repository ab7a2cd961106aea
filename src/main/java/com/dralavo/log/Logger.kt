package com.dralavo.log

import android.util.Log

/**
 * The gourd log: holds the [ILogger] that the app installs at start.
 */
object Logger {
    @JvmStatic
    var logger: ILogger? = null
        private set

    @JvmStatic
    fun installLogger(logger: ILogger) {
        this.logger = logger
    }

    @JvmStatic
    fun info(tag: String?, msg: String) {
        logger?.log(Log.INFO, tag, msg, null)
    }

    /** An info line whose message is the format filled with the args. */
    @JvmStatic
    fun infoFormat(tag: String?, format: String, vararg args: Any?) {
        info(tag, String.format(format, *args))
    }

    /** An info line whose message is the format filled with the args. */
    @JvmStatic
    fun info(tag: String?, format: String, vararg args: Any?) {
        infoFormat(tag, format, *args)
    }

    /**
     * An info line with no tag of its own.
     */
    @JvmStatic
    fun info(msg: String) {
        info(null, msg)
    }

    @JvmStatic
    fun withTag(tag: String): Tagged = Tagged(tag)

    @JvmStatic
    fun tag(tag: String): Tagged = Tagged(tag)

    @JvmStatic
    fun debug(msg: String) {
        logger?.log(Log.DEBUG, null, msg, null)
    }

    @JvmStatic
    fun error(msg: String) {
        error(null, null, msg)
    }

    @JvmStatic
    fun error(throwable: Throwable?) {
        logThrowable(null, throwable)
    }

    @JvmStatic
    fun warn(throwable: Throwable?) {
        logger?.log(Log.WARN, null, throwable?.message ?: "", throwable)
    }

    @JvmStatic
    fun warn(tag: String?, msg: String) {
        logger?.log(Log.WARN, tag, msg, null)
    }

    @JvmStatic
    fun error(tag: String?, throwable: Throwable?, msg: String) {
        logger?.log(Log.ERROR, tag, msg, throwable)
    }

    /** An error line whose message is the format filled with the args. */
    @JvmStatic
    fun error(tag: String?, throwable: Throwable?, format: String, vararg args: Any?) {
        error(tag, throwable, String.format(format, *args))
    }

    @JvmStatic
    fun error(tag: String?, msg: String) {
        error(tag, null, msg)
    }

    @JvmStatic
    fun error(tag: String?, msg: String, throwable: Throwable?) {
        error(tag, throwable, msg)
    }

    @JvmStatic
    fun logMessage(tag: String?, msg: String) {
        info(tag, msg)
    }

    @JvmStatic
    fun logThrowable(tag: String?, throwable: Throwable?) {
        error(tag, throwable, throwable?.message ?: "")
    }

    /** Logs under one tag. */
    class Tagged(private val tag: String) {
        fun error(msg: String, throwable: Throwable?) {
            error(tag, throwable, msg)
        }

        fun error(throwable: Throwable?, msg: String) {
            error(tag, throwable, msg)
        }

        fun warn(msg: String) {
            warn(tag, msg)
        }

        fun info(msg: String) {
            info(tag, msg)
        }
    }
}
