package lib.log.api.core

import tv.athena.klog.api.KLog

/**
 * The log facade of the play head's version: it writes through KLog.
 */
object Logger {
    fun debug(tag: String, msg: String) {
        KLog.debug(tag, msg)
    }

    fun info(tag: String, msg: String) {
        KLog.info(tag, msg)
    }
}
