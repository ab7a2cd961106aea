package com.ai.fly.video.log

import com.dralavo.log.Logger

/**
 * Logs of the video screens.
 */
object VideoLogger {
    /** Counts the moments shown on one preview screen and logs the count when it closes. */
    object PreviewLogReporter {
        private var shown = 0

        fun onShown(momId: Long) {
            shown++
            Logger.info("VideoLogger", "preview shows $momId, $shown so far")
        }

        fun reset() {
            Logger.info("VideoLogger", "preview closed after $shown moments")
            shown = 0
        }
    }
}
