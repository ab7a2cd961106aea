/*
 * On each timer tick, takes the smaller of elapsed-time progress and the group's progress. It
 * reports that value only when it rises, and stops the provider once it reaches 100.
 */
package com.ai.fly.utils

import android.os.SystemClock
import tv.athena.klog.api.KLog
import java.util.TimerTask
import kotlin.math.min

class ProgressTask : TimerTask() {
    lateinit var provider: ProgressProvider

    override fun run() {
        // Example: 3000 ms after startTime with expectedMs 6000 gives 50. The shown value then
        // cannot pass 50, even if the group is further ahead.
        val showProgress = (SystemClock.elapsedRealtime() - provider.startTime) / provider.expectedMs * 100
        val p = min(showProgress, provider.group.progress)
        KLog.debugFormat("ProgressProvider", "do progress: %.1f %.1f %.1f", provider.group.progress, provider.progress, showProgress)
        // Reporting only increases keeps the listener's value from going backwards.
        if (p > provider.progress) {
            provider.listener.onProgress(p)
            provider.progress = p
        }

        if (p >= 100) {
            provider.stop()
        }
    }
}
