package com.dralavo.log

/**
 * Short form of [Logger] for plain info lines.
 */
object LogUtil {
    @JvmStatic
    fun log(tag: String?, msg: String) {
        Logger.info(tag, msg)
    }
}
