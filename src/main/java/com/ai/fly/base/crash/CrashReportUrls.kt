/*
 * Holds the crash, ANR, feedback and DAU endpoints as a Gson-mapped, Serializable value, where
 * each URL defaults to a built-in constant when not given to the constructor.
 */
package com.ai.fly.base.crash

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CrashReportUrls(
        @SerializedName("crashUrl") var crashUrl: String = DefaultCrashUrl,
        @SerializedName("anrUrl") var anrUrl: String = DefaultAnrUrl,
        @SerializedName("feedbackUrl") var feedbackUrl: String = DefaultFeedbackUrl,
        @SerializedName("dauUrl") var dauUrl: String = DefaultDauUrl
) : Serializable {

    companion object {
        /**
         * Public name string for these URLs, while the default URLs below stay private.
         */
        const val Key = "crash_report_urls"

        private const val DefaultCrashUrl = "https://crash-reporting.app.example/crash/reporting"
        private const val DefaultAnrUrl = "https://crash-reporting.app.example/anr/reporting"
        private const val DefaultFeedbackUrl = "https://crash-reporting.app.example/feedback/reporting"
        private const val DefaultDauUrl = "https://crash-reporting.app.example/dau/reporting"
    }

}
