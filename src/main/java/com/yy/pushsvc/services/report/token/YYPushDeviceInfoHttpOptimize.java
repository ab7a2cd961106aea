/*
 * Implements IReportThirdToken by storing incoming tokens in ReportTokenRequestManager and
 * scheduling one shared ReportPushDeviceInfoTask. Each upload request removes any pending run of
 * that task and posts it again 3 s later, so bursts of calls collapse into one upload. Every entry
 * point skips scheduling when RegisterManager reports the biz platform type.
 */
package com.yy.pushsvc.services.report.token;

import com.yy.pushsvc.core.log.PushLog;
import com.yy.pushsvc.manager.ReportTokenRequestManager;
import com.yy.pushsvc.manager.ThreadQueueManager;
import com.yy.pushsvc.newregist.RegisterManager;

import java.util.Map;
import java.util.Set;

public class YYPushDeviceInfoHttpOptimize implements IReportThirdToken {

    private static final String TAG = "ReportThirdTokenOptimize";

    private ReportPushDeviceInfoTask reportPushDeviceInfoTask =
            new ReportPushDeviceInfoTask();

    /**
     * Schedules the upload as soon as it finds a token that is not yet uploaded; if all stored
     * tokens are uploaded, or none are stored, nothing is scheduled.
     */
    private void uploadToken() {

        Set<Map.Entry<String, TokenInfo>> entries = ReportTokenRequestManager.INSTANCE.getTokens().entrySet();
        for (Map.Entry<String, TokenInfo> entry : entries) {
            if (!entry.getValue().isHasUploaded()) {
                PushLog.inst().log(TAG, "uploadToken");
                // Removing first restarts the 3 s wait, e.g. three tokens arriving 1 s apart
                // produce one upload 3 s after the last.
                ThreadQueueManager.INSTANCE.remove(reportPushDeviceInfoTask);
                ThreadQueueManager.INSTANCE.postDelayed(reportPushDeviceInfoTask, 3_000);
                return;
            } else {
                PushLog.inst().log(TAG, "uploadToken token has already uploaded, tokenType:" + entry.getKey());
            }
        }

    }

    @Override
    public void addToken(String type, String token) {
        PushLog.inst().log(TAG, "[addToken] type : " + type + ",token:" + token);
        RegisterManager.getInstance().onRegToken(type, token);
        // Both stores are updated before the platform check, so the token is kept even when no
        // upload is scheduled.
        ReportTokenRequestManager.INSTANCE.addToken(type, token);

        if (RegisterManager.getInstance().isBizPlatformType()) {
            return;
        }
        uploadToken();
    }

    @Override
    public void init() {
        if (RegisterManager.getInstance().isBizPlatformType()) {
            return;
        }
        // Expired tokens are handled before scheduling, so they do not trigger the first upload.
        ReportTokenRequestManager.INSTANCE.checkTokenExpired();
        uploadToken();
    }

    @Override
    public void retryUpload() {

        PushLog.inst().log(TAG, "retryUpload");

        if (RegisterManager.getInstance().isBizPlatformType()) {
            return;
        }

        uploadToken();
    }

}
