package applog

import tv.athena.klog.api.KLog

/**
 * The ad flows' log lines, written through KLog.
 */
object AppLogger {
    @JvmStatic
    fun debug(tag: String, msg: String) = KLog.debug(tag, msg)

    @JvmStatic
    fun info(tag: String, msg: String) = KLog.info(tag, msg)
}
