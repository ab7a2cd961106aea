package logger

import tv.athena.klog.api.KLog

/**
 * The base SDK's log entry point; writes through KLog.
 */
object AppLogger {
    @JvmStatic
    fun i(tag: String, msg: String) = KLog.info(tag, msg)

    @JvmStatic
    fun d(tag: String, msg: String) = KLog.debug(tag, msg)

    @JvmStatic
    fun info(tag: String, msg: String) = i(tag, msg)

    @JvmStatic
    fun debug(tag: String, msg: String) = d(tag, msg)
}
