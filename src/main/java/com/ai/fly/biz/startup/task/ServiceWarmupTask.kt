/*
 * Startup task that triggers three service calls looked up through Axis, skipping any service that
 * resolves to null. It then reports completion at once, so the chain moves on without waiting for
 * those calls.
 */
package com.ai.fly.biz.startup.task

import android.app.Activity
import com.ai.fly.base.service.VFlyApkService
import com.ai.fly.biz.startup.StartupCallback
import com.ai.fly.biz.startup.StartupTask
import com.ai.fly.commopt.CommOptExtService
import com.ai.fly.material.edit.WaterService
import tv.athena.core.axis.Axis

class ServiceWarmupTask : StartupTask {

    override fun run(activity: Activity?, listener: StartupCallback) {
        Axis.getService(CommOptExtService::class.java)?.checkAppShadowShow()
        Axis.getService(WaterService::class.java)?.checkWaterUpdate()
        Axis.getService(VFlyApkService::class.java)?.asyncFetchApkPath()
        listener.onChainFinished(activity)
    }
}
