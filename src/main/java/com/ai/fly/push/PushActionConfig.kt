/*
 * Handles a push action string. It logs the string, asks MainService, when registered, to start it
 * with the app context, then passes the same string to PushShowAdManager to update ad display.
 */
package com.ai.fly.push

import com.ad.admob.PushShowAdManager
import com.ai.fly.main.MainService
import com.melvirex.vfly.config.StringCallback
import tv.athena.core.axis.Axis
import tv.athena.util.RuntimeInfo

class PushActionConfig : StringCallback {
    private val tag = "PushActionJumpConfig"
    override fun accept(action: String) {
        tv.athena.klog.api.KLog.info(tag, "action:${action}")
        val mainService = Axis.getService(MainService::class.java)
        mainService?.start(RuntimeInfo.getAppContext(), action)
        PushShowAdManager.updateShowAdsFromUrl(action)
    }

}
