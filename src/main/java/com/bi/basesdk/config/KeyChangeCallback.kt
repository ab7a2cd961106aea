/*
 * Copies a remote config value into SpeedUpConfig's prefs under its key when that key first
 * changes, then removes itself as the key's listener.
 */
package com.bi.basesdk.config

import com.dralavo.config.RemoteConfigCenter
import com.dralavo.config.callback.ConfigChangeCallback

/**
 * 配置文件中key-value更新的回调
 */
class KeyChangeCallback(val key: String): ConfigChangeCallback {

    override fun keyChanged(value: String) {
        // 更新对应Key的Value
        SpeedUpConfig.speedUpPrefs.putString(key, value)

        // 只更新一次
        RemoteConfigCenter.removeListener(key, this)
    }
}
