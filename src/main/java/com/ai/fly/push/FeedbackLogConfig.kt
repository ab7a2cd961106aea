/*
 * Forwards a log-pull request to SettingService, prefixing the title with a fixed tag plus uid,
 * and does nothing when the service is unregistered.
 */
package com.ai.fly.push

import com.ai.fly.settings.SettingService
import com.melvirex.vfly.config.EventReporter
import tv.athena.core.axis.Axis

class FeedbackLogConfig : EventReporter {
    override fun report(title: String, uid: Long, startTime: String, endTime: String) {
        Axis.getService(SettingService::class.java)?.reportLogToFeedbackSys(
            "#主动拉取用户日志#$title#$uid", startTime, endTime
        )
    }
}
