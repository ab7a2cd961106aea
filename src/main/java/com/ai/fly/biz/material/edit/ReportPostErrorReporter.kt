/*
 * Sends an app-error feedback report with a video's timing and size, then records the exception to
 * Crashlytics when one was given.
 */
package com.ai.fly.biz.material.edit

import com.ai.fly.settings.FeedbackService
import com.ai.fly.utils.VideoMediaInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import tv.athena.core.axis.Axis

internal class ReportPostErrorReporter(
        private val exportStartTimeMs: Long,
        private val biId: String,
        private val exception: Throwable?
) : (VideoMediaInfo) -> Unit {
    override fun invoke(videoMediaInfo: VideoMediaInfo) {
        val params = HashMap<String, String>()
        // Whole seconds, e.g. 5400 gives "5"; the size below is in KiB, e.g. 2097152 gives "2048".
        params["spend_time"] = "${(exportStartTimeMs / 1000)}"
        params["video_size"] = (videoMediaInfo.size / 1024).toString()
        Axis.getService(FeedbackService::class.java)?.feedbackAppError(params, 1, biId)
        if (exception != null) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }
}
