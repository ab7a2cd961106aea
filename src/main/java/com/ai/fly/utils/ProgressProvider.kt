/*
 * Holds the state a ProgressTask reads on each tick: the listener, the group being tracked, the
 * start time, the expected duration and the last progress reported.
 */
package com.ai.fly.utils

import tv.athena.klog.api.KLog
import java.util.Timer

class ProgressProvider {
    lateinit var listener: ProgressListener

    var timer: Timer? = null

    var progress = 0.0

    lateinit var group: ProgressGroup

    var startTime = 0L

    var expectedMs = 0.0

    fun stop() {
        // Cancels and drops the timer, clears the reported progress and start time, and releases
        // the group so it can be reused. group must already be set.
        timer?.cancel()
        timer = null
        progress = 0.0
        startTime = 0L
        group.release()
        KLog.info("ProgressProvider", "stop do progress")
    }
}
