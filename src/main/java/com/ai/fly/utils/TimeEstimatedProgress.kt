/*
 * Estimates progress from where now lies between startTime and endTime. The value is held to at
 * most 20 above baseProgress and, until baseProgress is 100, below 100 - 100/weight.
 * displayProgress keeps the returned value from falling until release.
 */
package com.ai.fly.utils

import android.os.SystemClock
import kotlin.math.min

class TimeEstimatedProgress(override val weight: Int = 85) : ProgressSource {
    var startTime: Long = 0L

    var endTime: Long = Long.MAX_VALUE

    var baseProgress = 0.0

    var displayProgress = 0.0

    override val progress: Double
        get() {
            if (startTime == 0L) return 0.0

            // While endTime is still Long.MAX_VALUE, this fraction stays close to 0.
            val timeWeight = (SystemClock.elapsedRealtime() - startTime) * 1.0 /
                (endTime - startTime)

            var newProgress = timeWeight * 100.0

            if (baseProgress != 100.0) {
                // With weight 85, the cap is 100 - 100/85 ≈ 98.82.
                newProgress = min(newProgress, 100 - 100.0 / weight)
            }

            // Example: halfway through with baseProgress 30 gives min(100, min(50, 50)) = 50. With
            // baseProgress 10 the same moment is held to 30.
            newProgress = min(100.0, min(baseProgress + 20, newProgress))

            if (displayProgress < newProgress) {
                displayProgress = newProgress
            }

            return displayProgress
        }

    override fun release() {
        this.baseProgress = 0.0
        this.displayProgress = 0.0
        startTime = 0
    }
}
