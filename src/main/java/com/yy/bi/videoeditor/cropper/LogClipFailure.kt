/*
 * Logs a failed clip and counts down the same latch, so a failure advances the latch just as a
 * success does in CollectClipResult.
 */
package com.yy.bi.videoeditor.cropper

import java.util.concurrent.CountDownLatch
import logging.AppLogger

internal class LogClipFailure(private val latch: CountDownLatch) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        AppLogger.logFailure("SmartClipVideoTask", "clip fail", error.localizedMessage)
        latch.countDown()
    }
}
