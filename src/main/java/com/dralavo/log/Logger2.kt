package com.dralavo.log

import android.util.Log
import tv.athena.klog.api.KLog

/**
 * The second log entry of the app's modules; writes through KLog.
 */
object Logger2 {

    /** [level] takes android.util.Log levels. */
    @JvmStatic
    fun log(tag: String, level: Int, msg: String) {
        when (level) {
            Log.VERBOSE -> KLog.verbose(tag, msg)
            Log.DEBUG -> KLog.debug(tag, msg)
            Log.INFO -> KLog.info(tag, msg)
            Log.WARN -> KLog.warn(tag, msg)
            else -> KLog.error(tag, msg)
        }
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        KLog.info(tag, msg)
    }
}
