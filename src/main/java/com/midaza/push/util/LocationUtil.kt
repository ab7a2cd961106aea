package com.midaza.push.util

import com.template.util.pref.SharedPrefUtils

/**
 * The push module's saved state: the result of the last token bind and the channels whose bind
 * failed since.
 */
object LocationUtil {
    private const val KEY_BIND_RESULT = "push_bind_result"
    private const val KEY_BIND_FAILURE = "push_bind_failure_"

    /**
     * A request equal to the last one may be skipped only while the last bind succeeded.
     */
    fun canSkipRebind(): Boolean = SharedPrefUtils.getBoolean(KEY_BIND_RESULT, false)

    fun setBindResult(success: Boolean) {
        SharedPrefUtils.put(KEY_BIND_RESULT, success)
    }

    fun recordBindFailure(channelType: String) {
        val key = KEY_BIND_FAILURE + channelType
        SharedPrefUtils.put(key, SharedPrefUtils.getInt(key, 0) + 1)
    }
}
