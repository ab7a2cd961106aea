package com.ai.fly.settings

import android.app.Activity
import android.content.Context

interface SettingService {
    fun gotoSetting(activity: Activity?)

    /**
     * Opens the feedback screen; tabIndex is its entry (1 the settings entry, 2 a template that
     * can't be made, 3 a template submission ...), packId the template's id where the entry needs
     * one.
     */
    fun gotoFeedback(context: Context?, tabIndex: Int, packId: String?)

    fun isAutoTesting(): Boolean

    /**
     * Sends an uploaded log's address with the error it belongs to to the feedback system.
     */
    fun reportLogToFeedbackSys(logNameUrl: String?, errorSubCode: String?, errorMsg: String?)
}
