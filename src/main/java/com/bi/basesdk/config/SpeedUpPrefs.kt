/*
 * SharedPrefStore over a given SharedPreferences that logs an info message when a stored string
 * exceeds 256 characters.
 */
package com.bi.basesdk.config

import android.content.SharedPreferences

import tv.athena.klog.api.KLog
import tv.athena.util.pref.SharedPrefStore

/**
 * 基于Prefs进行存储数据
 */
class SpeedUpPrefs(sp: SharedPreferences): SharedPrefStore(sp) {

    override fun putString(key: String, value: String) {
        // Stores first, so an over-long value is still kept and only logged.
        super.putString(key, value)

        // 检测Key-Value的大小，避免过大的value，导致读取缓慢
        if (value.length > 256) {
            KLog.info("AppConfigSpeedUpHelper", "Not Suggest put Too Length Key-Value, may be slowed to read Config! Key: $key")
        }
    }

}
