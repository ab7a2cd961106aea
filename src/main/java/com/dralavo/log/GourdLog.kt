package com.dralavo.log

import tv.athena.klog.api.KLog

/**
 * The template editor's log lines, written through KLog.
 */
object GourdLog {
    @JvmStatic
    fun info(tag: String, msg: String) = KLog.info(tag, msg)
}
