/*
 * Singleton that, on first access, registers a one-shot KeyChangeCallback for each HTTP/2 config
 * key and opens the private prefs file those callbacks write into.
 */
package com.bi.basesdk.config

import android.content.Context

import tv.athena.util.RuntimeInfo

import com.dralavo.config.RemoteConfigCenter

/**
 * 加快速度配置
 */
object SpeedUpConfig {

    /**
     * http2协议下发配置
     */
    val http2Keys = listOf<String>(
            "http2_protocol_config"
    )

    /**
     * Runs after http2Keys is assigned, because object initializers run top to bottom; moving the
     * list below would make it null here.
     */
    init {
        // 注册相关的Key
        registerKeyListeners()
    }

    /**
     * 加速功能的SPF存储
     */
    val speedUpPrefs = SpeedUpPrefs(RuntimeInfo.getAppContext().getSharedPreferences("singo_speed_up_config", Context.MODE_PRIVATE))

    /**
     * 注册相关的Key
     */
    fun registerKeyListeners() {
        http2Keys.forEach {
            RemoteConfigCenter.addListener(it, KeyChangeCallback(it))
        }
    }

}
