/*
 * Reports push-flow results to an injected ApmReporter under the fixed code 50599. The results
 * cover login, template, token registration, bind and unbind, and online/offline. Each URL is the
 * app key, or "PUSH" when that key is 0, followed by an action path such as "/android/bindUid".
 * Nothing is sent until setApmReporter supplies a reporter, or while RegisterManager reports the
 * biz platform type. The show, click, arrival and permission methods have empty bodies.
 */
package com.yy.pushsvc.apm;

import com.yy.pushsvc.YYPushManager;
import com.yy.pushsvc.core.log.PushLog;
import com.yy.pushsvc.newregist.RegisterManager;
import com.yy.pushsvc.util.AppRuntimeUtil;

import java.util.HashMap;

import reporting.ApmReporter;

public class ApmReportTools {

    private static ApmReporter mApmReporter;

    private static final String DEFAULT_APPID = "PUSH";

    private static final int SCODE = 50599;

    /**
     * The checks run in order: "0" becomes "-1", then "200" becomes "0". Because of that order, an
     * input of "0" is not mapped a second time, and any other code passes through unchanged. A
     * null code throws inside the try and comes back as null.
     */
    private static String changeCode(String code) {
        String returnCode = code;
        try {
            if (returnCode.equals("0")) {
                returnCode = "-1";
            }
            if (returnCode.equals("200")) {
                returnCode = "0";
            }
        } catch (Throwable t) {

        }
        return returnCode;
    }

    public static void setApmReporter(ApmReporter reporter) {
        mApmReporter = reporter;
    }

    /**
     * 获取 上报的appid 如果获取不到 使用默认
     */
    private static String getAppid() {
        // An app key of 0 is treated as unavailable, which gives URLs like
        // "PUSH/android/pushLogin".
        int appid = AppRuntimeUtil.getAppKey(YYPushManager.getInstance().getContext());
        if (appid != 0) {
            return String.valueOf(appid);
        }
        return DEFAULT_APPID;
    }

    private static void reportApm(String url, long startTime, String result, HashMap<String, String> map) {
        try {
            // Reports are dropped here before the reporter is even checked.
            if (RegisterManager.getInstance().isBizPlatformType()) {
                return;
            }
            if (mApmReporter != null) {
                result = changeCode(result);
                // The map argument is null from every caller here.
                mApmReporter.reportReturnCode(SCODE, url, startTime, result, map);
                PushLog.inst().log("ApmReportTools,url = " + url + ",code=" + result);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /**
     * No-op body, though YYPushMsgDispacher still calls it for each shown notification.
     */
    public static void reportPushShow(String extra) {
    }

    public static void reportPushClick(String extra) {
    }

    public static void reportPushArrival(String extra) {
    }

    // 登录PUSH上报
    public static void reportLogin(long result, String extra) {
        // The long argument reaches the reporter as the start time, and the string is mapped by
        // changeCode and sent as the return code.
        reportApm(getAppid() + "/android/pushLogin", result, extra, null);
    }

    public static void reportPermission(long result, String extra) {
    }

    // 消息模板上报
    public static void reportTemplate(long result, String extra) {
        reportApm(getAppid() + "/android/template", result, extra, null);
    }

    // 注册token push
    public static void reportRegToken(long result, String extra) {
        reportApm(getAppid() + "/android/registerChannel", result, extra, null);
    }

    // 绑定UID push
    public static void reportBindUid(long result, String extra) {
        reportApm(getAppid() + "/android/bindUid", result, extra, null);
    }

    // 解除绑定UID push
    public static void reportUnBindUid(long result, String extra) {
        reportApm(getAppid() + "/android/unbindUid", result, extra, null);
    }

    // onLine/OffLine的上报
    public static void reportOutLine(long result, String extra) {
        reportApm(getAppid() + "/android/outLine", result, extra, null);
    }
}
