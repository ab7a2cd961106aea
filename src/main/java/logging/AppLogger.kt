package logging

import tv.athena.klog.api.KLog

/**
 * The app's log entry point; writes through KLog.
 */
object AppLogger {
    @JvmStatic
    fun i(tag: String, msg: String) = KLog.info(tag, msg)
}
