/*
 * Handles an error while updating the model config. It reports the time since the request started
 * along with the error message, resets the start time, clears the ready and updating flags, and
 * fails any waiting callers.
 */
package com.dralavo.venus

import android.os.SystemClock
import com.dralavo.log.Logger

/**
 * 错误信息
 */
internal class VenusModelErrorHandler(private val service: VenusResourceServiceImpl) : (Throwable) -> Boolean {

    override fun invoke(it: Throwable): Boolean {
        Logger.error("VenusResourceServiceImpl", it, "updateVenusModelConfig error")

        VenusReporter.report(
            SystemClock.elapsedRealtime() - service.requestStartTime,
            "3.0.0",
            "p1:" + it.message
        )
        // Resetting the start time makes the next report measure from this failure.
        service.requestStartTime = SystemClock.elapsedRealtime()

        service.readyFlag.set(false)
        service.updatingFlag.set(false)
        service.failWaiting(it)
        return false
    }
}
