/*
 * Maps short log calls onto KLog by level: i, info and log go to info, d to debug, w to warn, e
 * and error to error, trace to verbose.
 */
package logging

import tv.athena.klog.api.KLog

/**
 * The app's log entry point; writes through KLog.
 */
object AppLogger {
    @JvmStatic
    fun i(tag: String, msg: String) = KLog.info(tag, msg)

    @JvmStatic
    fun d(tag: String, msg: String) = KLog.debug(tag, msg)

    @JvmStatic
    fun w(tag: String, msg: String) = KLog.warn(tag, msg)

    /**
     * A call with only tag and text resolves to the plain i above; with extra arguments it goes to
     * KLog's format call, which fills format from args.
     */
    @JvmStatic
    fun i(tag: String, format: String, vararg args: Any?) = KLog.infoFormat(tag, format, *args)

    @JvmStatic
    fun w(tag: String, format: String, vararg args: Any?) = KLog.warnFormat(tag, format, *args)

    @JvmStatic
    fun e(tag: String, msg: String) = KLog.error(tag, msg)

    @JvmStatic
    fun trace(tag: String, msg: String) = KLog.verbose(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String, tr: Throwable?) = KLog.errorWithThrowable(tag, msg, tr)

    @JvmStatic
    fun log(tag: String, msg: String) = KLog.info(tag, msg)

    @JvmStatic
    fun info(tag: String, msg: String) = KLog.info(tag, msg)

    /**
     * tr defaults to null, so error can be called with just a tag and message.
     */
    @JvmStatic
    fun error(tag: String, msg: String, tr: Throwable? = null) = KLog.errorWithThrowable(tag, msg, tr)
}
