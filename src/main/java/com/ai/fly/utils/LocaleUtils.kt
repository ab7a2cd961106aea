/*
 * Builds a language-country tag from the device's primary locale and tests it for Chinese.
 * isChinese is true only when the lowercased tag contains both "zh" and "cn".
 */
package com.ai.fly.utils

import android.os.Build
import android.os.LocaleList
import java.util.Locale

object LocaleUtils {
    /**
     * 获取当前系统的语言标签，如 zh-CN
     */
    fun getLanguageTag(): String {
        var locale: Locale? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N the first entry of the locale list is used. Older versions use the
            // default locale.
            locale = LocaleList.getDefault()[0]
        } else {
            locale = Locale.getDefault()
        }
        return if (locale != null) {
            // A locale without a country gives a trailing dash, e.g. "en-".
            locale.language + "-" + locale.country
        } else {
            ""
        }
    }

    fun isNotChinese(): Boolean {
        return !isChinese()
    }

    fun isChinese(): Boolean {

        val mytag = getLanguageTag()

        val sysLan = mytag.toLowerCase(Locale.getDefault() )

        // These are substring tests, so "zh-CN" passes while "zh-TW" and "zh-HK" fail.
        if (sysLan.contains("zh") && sysLan.contains("cn") ) {
            return true
        }
        return false
    }
}
