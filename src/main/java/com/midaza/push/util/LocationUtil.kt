package com.midaza.push.util

import android.app.Application
import com.dralavo.config.RemoteConfigCenter
import com.template.util.pref.SharedPrefUtils

/**
 * The push module's saved state: the result of the last token bind and the channels whose bind
 * failed since, the bound uid, each channel's token and the user's city.
 */
object LocationUtil {
    private const val KEY_BIND_RESULT = "push_bind_result"
    private const val KEY_BIND_FAILURE = "push_bind_failure_"
    private const val KEY_UID = "push_uid"
    private const val KEY_TOKEN = "push_token_"
    private const val KEY_CITY = "push_city"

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

    /** The push module keeps its state in the app's preferences. */
    fun initLocation(application: Application) {
        SharedPrefUtils.init(application)
    }

    /** Whether tokens of channels other than the SDK's own are reported too (remote config). */
    fun isExtReportEnabled(): Boolean = RemoteConfigCenter.getBoolean("pushEnableExtReport", false)

    fun saveUid(uid: String) {
        SharedPrefUtils.put(KEY_UID, uid)
    }

    /** The bound uid; null when none is bound. */
    fun getUid(): String? = SharedPrefUtils.getString(KEY_UID, "").takeIf { it.isNotEmpty() }

    fun recordToken(channelType: String?, token: String) {
        SharedPrefUtils.put(KEY_TOKEN + channelType, token)
    }

    fun getToken(channelType: String): String = SharedPrefUtils.getString(KEY_TOKEN + channelType, "")

    fun clearTokenFor(channelType: String) {
        SharedPrefUtils.remove(KEY_TOKEN + channelType)
    }

    fun setCityName(cityName: String) {
        SharedPrefUtils.put(KEY_CITY, cityName)
    }
}
