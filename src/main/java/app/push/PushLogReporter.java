/*
 * Push log callback that asks the settings service to report user logs for a time window to the
 * feedback system, with a tagged description.
 */
package app.push;

import com.ai.fly.settings.SettingService;

import pushsdk.callback.LogCallback;

import m.n2.v.f0;

import t.f.a.c_2;

import tv.athena.core.axis.Axis;

/**
 * 推送日志上报
 */
public final class PushLogReporter implements LogCallback {

    @Override
    public void reportPushLog(@c_2 String title, long pushId, @c_2 String startTime, @c_2 String endTime) {
        f0.e(title, "title");
        f0.e(startTime, "startTime");
        f0.e(endTime, "endTime");
        SettingService service = Axis.Companion.getService(SettingService.class);
        if (service != null) {
            // For example, title "crash" and pushId 42 give "#主动拉取用户日志#crash#42". Nothing is sent
            // when SettingService is absent.
            service.reportLogToFeedbackSys("#主动拉取用户日志#" + title + "#" + pushId, startTime, endTime);
        }
    }

}
