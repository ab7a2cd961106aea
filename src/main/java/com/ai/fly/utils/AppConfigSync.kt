/*
 * Mirrors three remote config keys into local settings. Each apply function reads its key, checks
 * the value, logs it and writes it on to SharedPrefUtils or VFlyPushConfig. Each sync function
 * simply reruns its apply function. Each watch function applies the current value at once, then
 * registers a key listener that reruns the matching sync whenever that key changes.
 */
package com.ai.fly.utils

import com.ai.fly.push.VFlyPushConfig
import tv.athena.config.manager.AppConfig
import tv.athena.config.manager.event.ConfigKeyListener
import com.template.util.pref.SharedPrefUtils
import tv.athena.klog.api.KLog

fun syncAdPlatform() {
    applyAdPlatform()
}

fun syncPushHost() {
    applyPushHost()
}

fun syncRegType() {
    applyRegType()
}

fun watchAdPlatform() {
    applyAdPlatform()
    AppConfig.addListener(
        "ad_platform", object : ConfigKeyListener {
            override fun keyChanged(valuse: String) {
                syncAdPlatform()
            }
        }
    )
}

fun watchPushHost() {
    applyPushHost()
    AppConfig.addListener("push_custom_host", object : ConfigKeyListener {
        override fun keyChanged(valuse: String) {
            syncPushHost()
        }
    })
}

fun watchRegType() {
    applyRegType()
    AppConfig.addListener("push_reg_type", object : ConfigKeyListener {
        override fun keyChanged(valuse: String) {
            syncRegType()
        }
    })
}

fun applyAdPlatform() {
    // A blank value is skipped, so the platform already stored in SharedPrefUtils is kept. The
    // empty default counts as blank.
    var adPlatform = AppConfig.getString("ad_platform", "")
    if (adPlatform.isNotBlank()) {
        KLog.info("AppConfigUtils", "setAdPlatform:$adPlatform")
        SharedPrefUtils.putString("ad_platform", adPlatform)
    }
}

fun applyPushHost() {
    // The fallback host given here is passed to getString as its default. So unlike ad_platform, a
    // host is still set when the key yields no value.
    var pushHost = AppConfig.getString("push_custom_host", "push.example")
    if (pushHost.isNotBlank()) {
        KLog.info("AppConfigUtils", "setPushCustomHost:$pushHost")
        VFlyPushConfig.setPushCustomHost(pushHost)
    }
}

fun applyRegType() {
    // The default is 1. Only negative values are ignored, so 0 is applied.
    var regType = AppConfig.getInt("push_reg_type", 1)
    if (regType >= 0) {
        KLog.info("AppConfigUtils", "setRegType:$regType")
        VFlyPushConfig.setRegType(regType)
    }
}
