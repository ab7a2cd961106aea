package com.ai.fly.biz.main

import com.ai.fly.base.BaseApplication

/**
 * Finds the activities that ad SDKs opened over the app.
 */
object ActivityTracker {

    private val AD_PACKAGES = listOf(
        "com.google.android.gms.ads.",
        "com.facebook.ads.",
        "com.anythink.",
        "com.smaato.sdk."
    )

    /**
     * Finishes every live activity whose class belongs to an ad SDK, such as a full-screen app-open
     * ad still showing when the start screen moves on.
     */
    @JvmStatic
    fun finishAdActivities() {
        val app = BaseApplication.INSTANCE as? BaseApplication ?: return
        for (activity in ArrayList(app.activities)) {
            val name = activity.javaClass.name
            if (AD_PACKAGES.any { name.startsWith(it) } && !activity.isFinishing) {
                activity.finish()
            }
        }
    }
}
