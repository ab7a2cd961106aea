package com.ai.fly.utils

import com.ai.fly.push.VFlyPushConfig
import com.dralavo.commonutil.util.x
import tv.athena.config.manager.AppConfig
import tv.athena.config.manager.event.a_2
import tv.athena.klog.api.b

fun syncAdPlatform() {
    applyAdPlatform()
}

fun syncPushHost() {
    applyPushHost()
}

fun syncRegType() {
    applyRegType()
}

/**
 * Applies the current value once, then again on every change of "ad_platform".
 */
fun watchAdPlatform() {
    applyAdPlatform()
    AppConfig.h(
        "ad_platform", object : a_2 {
            override fun keyChanged(valuse: String) {
                syncAdPlatform()
            }
        }
    )
}

fun watchPushHost() {
    applyPushHost()
    AppConfig.h("push_custom_host", object : a_2 {
        override fun keyChanged(valuse: String) {
            syncPushHost()
        }
    })
}

fun watchRegType() {
    applyRegType()
    AppConfig.h("push_reg_type", object : a_2 {
        override fun keyChanged(valuse: String) {
            syncRegType()
        }
    })
}

fun applyAdPlatform() {
    // A blank value leaves the previously stored platform unchanged.
    var adPlatform = AppConfig.f("ad_platform", "")
    if (adPlatform.isNotBlank()) {
        b.i("AppConfigUtils", "setAdPlatform:$adPlatform")
        x.t("ad_platform", adPlatform)
    }
}

fun applyPushHost() {
    // The default host applies when the key is unset. Blank values are skipped.
    var pushHost = AppConfig.f("push_custom_host", "push.example")
    if (pushHost.isNotBlank()) {
        b.i("AppConfigUtils", "setPushCustomHost:$pushHost")
        VFlyPushConfig.setPushCustomHost(pushHost)
    }
}

fun applyRegType() {
    // Defaults to 1. Negative values are ignored and keep the current registration type.
    var regType = AppConfig.c("push_reg_type", 1)
    if (regType >= 0) {
        b.i("AppConfigUtils", "setRegType:$regType")
        VFlyPushConfig.setRegType(regType)
    }
}
