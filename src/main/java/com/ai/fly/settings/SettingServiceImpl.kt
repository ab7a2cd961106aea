/*
 * Implements SettingService and IFeedbackService and is registered under SettingService through
 * @ServiceRegister, so Axis lookups can return it. It opens the feedback and settings screens,
 * reports whether AutoTestManager is running and sends error reports to FeedbackService without
 * waiting for the result.
 */
package com.ai.fly.settings

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.ai.fly.settings.autotest.AutoTestManager

import io.reactivex.schedulers.Schedulers

import mt.service.feedback.IFeedbackService

import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.Axis

@ServiceRegister(serviceInterface = SettingService::class)
class SettingServiceImpl : SettingService, IFeedbackService {

    override fun gotoFeedback(context: Context?, tabIndex: Int, packId: String?) {
        FeedbackActivity.start(context, tabIndex, packId)
    }

    override fun toFeedbackActivity(activity: Activity) {
        // Opens the same tab 1 with an empty packId as the settings screen's feedback button.
        gotoFeedback(activity, 1, "")
    }

    override fun gotoSetting(activity: Activity?) {
        // A null activity starts nothing.
        activity?.let {
            it.startActivity(Intent(it, SettingActivity::class.java))
        }
    }

    override fun isAutoTesting(): Boolean {
        return AutoTestManager.getInstance().isRunning
    }

    override fun reportLogToFeedbackSys(
        logNameUrl: String?,
        errorSubCode: String?,
        errorMsg: String?
    ) {

        // A report needs all three parts; any null drops it silently.
        if (logNameUrl == null || errorSubCode == null || errorMsg == null) {
            return
        }

        // With no registered FeedbackService the safe-call chain skips the request and nothing is
        // sent.
        val service = Axis.getService(FeedbackService::class.java)
        // The sub code and message follow the log name, '#'-separated. The request fires and returns
        // at once. Nothing here waits for or reads its result.
        service?.feedback(
            1,
            "$logNameUrl#$errorSubCode#$errorMsg",
            1,
            "",
            "",
            ""
        )?.subscribeOn(Schedulers.io())?.subscribe()
    }
}
