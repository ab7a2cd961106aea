/*
 * Produces progress from elapsed time alone, capped at 80 until finished is set and at 100 after.
 * A zero startTime means not started.
 */
package com.ai.fly.utils

import android.os.SystemClock
import kotlin.math.min

class TimeBasedProgress(
    private val speed: Double = 0.5, // 每经过 speed * 100 毫秒进度增加 10%
    override val weight: Int = 5
) : ProgressSource {
    var startTime: Long = 0L

    var finished = false

    override val progress: Double
        get() {
            if (startTime == 0L) return 0.0

            // With speed 0.5, 100 ms gives 100 / 0.5 / 10 = 20. 1000 ms gives 200, which is capped
            // to 80.
            return min(
                if (finished) 100.0 else 80.0,
                (SystemClock.elapsedRealtime() - startTime) / speed / 10
            )
        }

    override fun release() {
        startTime = 0
        finished = false
    }
}
