/*
 * Startup task that configures the shared PlayerCacheManager with content-filter settings and a
 * country. It then initialises PlayerCacheManager and VodInitializer and reports completion to
 * advance the chain.
 */
package com.ai.fly.biz.startup.task

import android.app.Activity
import com.ai.fly.base.service.CommonService
import com.ai.fly.biz.startup.StartupCallback
import com.ai.fly.biz.startup.StartupTask
import com.ai.fly.utils.ContentFilterConfig
import com.dralavo.vod.VodInitializer
import com.dralavo.vod.manager.PlayerCacheManager
import tv.athena.core.axis.Axis

class VodInitTask : StartupTask {

    override fun run(activity: Activity?, listener: StartupCallback) {
        PlayerCacheManager.getInstance().setContentFilterConfig(ContentFilterConfig.getConfig())
        // Falls back to an empty country when CommonService cannot be resolved.
        PlayerCacheManager.getInstance().setCountry(Axis.getService(CommonService::class.java)?.country ?: "")
        PlayerCacheManager.getInstance().init()
        VodInitializer.init()
        listener.onChainFinished(activity)
    }
}
