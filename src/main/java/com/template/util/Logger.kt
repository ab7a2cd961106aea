package com.template.util

import tv.athena.klog.api.KLog

/**
 * The short-named log of the billing code, written through KLog.
 */
object Logger {
    @JvmStatic
    fun d(tag: String, msg: String) = KLog.debug(tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String) = KLog.info(tag, msg)

    @JvmStatic
    fun w(tag: String, msg: String) = KLog.warn(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String) = KLog.error(tag, msg)
}
