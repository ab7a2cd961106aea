/*
 * Uploads every collected third-party push token in one HTTP POST and reports the outcome as
 * events and metrics. run() queues a single worker on ThreadQueueManager that calls doSubmit().
 * doSubmit() builds the token array from ReportTokenRequestManager, sends it through
 * buildRequest(), and marks every stored token uploaded or not uploaded depending on the HTTP
 * status. On failure the worker re-posts itself with a growing delay, up to five submits. The
 * fields reportState and failReason are shared between the worker and the helpers: doSubmit writes
 * failReason, and the reporting calls at the end of each pass read both.
 */
package com.yy.pushsvc.services.report.token;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.yy.hiidostatis.inner.util.hdid.DeviceProxy;
import com.yy.pushsvc.YYPushManager;
import com.yy.pushsvc.apm.ApmReportTools;
import com.yy.pushsvc.core.AppInfo;
import com.yy.pushsvc.core.log.PushLog;
import com.yy.pushsvc.manager.ReportTokenRequestManager;
import com.yy.pushsvc.manager.ThreadQueueManager;
import com.yy.pushsvc.model.TokenStore;
import com.yy.pushsvc.newregist.RegisterManager;
import com.yy.pushsvc.services.report.PushReporter;
import com.yy.pushsvc.services.report.UrlConstans;
import com.yy.pushsvc.util.AppRuntimeUtil;
import com.yy.pushsvc.util.PushHttpUtil;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportPushDeviceInfoTask implements Runnable {

    private static String TOKEN_START_REPORT = "TokenStartReport";
    private static String TOKEN_REPORT_SUCCESS = "TokenReportSuccess";
    private static final String TAG = "ReportPushDeviceInfoTask";
    /**
     * Same channel-to-code pairs as Const.Report.MAP_REPORT_TOKEN_TYPE. It drives both the "type"
     * sent for each token and the decoding of types in the server reply.
     */
    private Map<String, Integer> tokenTypeMap = new ConcurrentHashMap<>();
    private Context context;

    private static final int REPORT_SUCCESS = 0;
    private static final int REPORT_FAILED  = 1;
    private static final int REPORT_TIMEOUT = 2;

    /**
     * Holds one of REPORT_SUCCESS, REPORT_FAILED or REPORT_TIMEOUT for the current pass; it is
     * reset to REPORT_TIMEOUT at the start of every pass.
     */
    private int reportState;
    /**
     * Overwritten at each stage of doSubmit, so it ends up holding the last reached stage's
     * explanation, e.g. "httpStatusCode:500, reason:...".
     */
    private String failReason;

    public ReportPushDeviceInfoTask() {
        context = YYPushManager.getInstance().getContext();
        tokenTypeMap.put("Xiaomi", 1);
        tokenTypeMap.put("HUAWEI", 2);
        tokenTypeMap.put("Umeng", 4);
        tokenTypeMap.put("GeTui", 8);
        tokenTypeMap.put("Meizu", 16);
        tokenTypeMap.put("OPPO", 32);
        tokenTypeMap.put("vivo", 64);
        tokenTypeMap.put("FCM", 128);
    }

    /**
     * Combines app, device, SDK and auth data with the token array into a JSON body, posts it, and
     * records the request latency with its status code.
     */
    private PushHttpUtil.PushHttpResp buildRequest(JSONArray thirdTokenArray) throws IOException, JSONException {
        JSONObject params = new JSONObject();
        String hdid = DeviceProxy.getHdid(context);
        PushLog.inst().log("YYPushDeviceInfoHttp.setReportValue hdid:"+hdid);
        params.put("appID", AppRuntimeUtil.getAppKey(context));
        params.put("tokenID", TokenStore.getInstance().getTokenID());
        params.put("ticket", AppRuntimeUtil.getYYAuthTicket(context));
        params.put("sdkVer", AppInfo.getYYPushVersionNo());
        params.put("appVer", AppInfo.getAppVersion());
        params.put("hdid", hdid);
        params.put("term", "1");
        params.put("thirdToken", thirdTokenArray);

        // This branch only logs in practice, since tokenID was already put from the same
        // TokenStore value above.
        if (!(TokenStore.getInstance().getTokenID() == null
                || TokenStore.getInstance().getTokenID().equals(""))) {
            if (!(params.getString("tokenID") != null && !params.getString("tokenID").equals(""))) {
                params.put("tokenID", TokenStore.getInstance().getTokenID());
            }
            PushLog.inst().log(TAG, ".doSubmit yytoken is not null");
        }
        // the auth ticket is masked in the logged copy
        JSONObject logParams = new JSONObject(params.toString());
        logParams.put("ticket", "***");
        PushLog.inst().log(TAG, ".doSubmit params=" + logParams.toString());
        long st = SystemClock.uptimeMillis();

        // The third argument selects test mode from the app's option config.
        PushHttpUtil.PushHttpResp httpResp = PushHttpUtil.post(UrlConstans.URL_REPORT_THIRDTOKEN,
                    params.toString(),
                    AppInfo.instance().getOptConfig().optTestModle);

        // Latency comes from uptimeMillis, so clock changes do not skew it.
        ApmReportTools.reportRegToken(SystemClock.uptimeMillis() - st, ""+httpResp.statusCode);
        return httpResp;
    }

    /**
     * Returns true only when the server answers 200 with a non-empty body. A 200 with an empty
     * body still marks all tokens uploaded but returns false, so run() retries.
     */
    private boolean doSubmit() {
        try {

            JSONArray thirdTokenArray = new JSONArray();
            Set<Map.Entry<String, TokenInfo>> entries = ReportTokenRequestManager.INSTANCE.getTokens().entrySet();

            for (Map.Entry<String, TokenInfo> entry : entries) {
                JSONObject thirdTokenParams = new JSONObject();
                thirdTokenParams.putOpt("token", entry.getValue().getToken());
                // putOpt drops a null value, so a channel without a code is sent with only its
                // token.
                thirdTokenParams.putOpt("type", tokenTypeMap.get(entry.getKey()));
                thirdTokenArray.put(thirdTokenParams);
                String channel = entry.getKey();
                Log.d(TAG, "[doSubmit] channel:" + channel);
                if (channel != null) {
                    // The start event is sent for each known channel every time a submit is
                    // attempted, including retries.
                    if (tokenTypeMap.containsKey(channel)) {
                        String key = Const.Report.MAP_REPORT_TYPE.get(channel);
                        Log.d(TAG, "[doSubmit] channel:" + channel + ",reportKey:" + key);
                        PushReporter.getInstance().reportThirdTokenEventToHiido(key, TOKEN_START_REPORT);
                    }
                }
            }

            // Nothing stored means nothing to send; this counts as a failure and therefore
            // schedules a retry.
            if (thirdTokenArray.length() == 0) {
                PushLog.inst().log(TAG, ".doSubmit has no thirdparty token, do not upload");
                failReason = "has no thirdParty token";
                return false;
            }

            PushHttpUtil.PushHttpResp httpResp = buildRequest(thirdTokenArray);
            int re = httpResp.statusCode;
            String reposeContent = httpResp.result;
            failReason = "httpStatusCode:" + re + ", reason:" + httpResp.reason;
            // Any non-200 status clears the uploaded flag on all tokens, so they are picked up
            // again by later uploads.
            if (re != 200) {
                PushLog.inst().log(TAG, ".doSubmit postfrom data error " + re);
                ReportTokenRequestManager.INSTANCE.updateAllTokenState(false);
                return false;
            }

            failReason += " " + reposeContent;
            //全部更新为true
            ReportTokenRequestManager.INSTANCE.updateAllTokenState(true);
            reportSuccessToHiido(reposeContent);
            PushLog.inst().log(TAG, "doSubmit result content:" + reposeContent);
            // This check runs after the tokens are already flagged uploaded.
            if (reposeContent == null || reposeContent.isEmpty()) {
                failReason = "reposeContent is null or empty";
                return false;
            }
            return true;
        }
        catch (Exception e) {
            failReason = e.toString();
            PushLog.inst().log(TAG, "doSubmit exception:" + e);
        }
        return false;
    }

    /**
     * Unboxing a missing key throws NullPointerException, which is caught and turned into -1; no
     * server type matches -1.
     */
    private int getTokenTypeInt(String tokenType) {
        try {
            return tokenTypeMap.get(tokenType);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Sends one failure event for each stored token that is still not uploaded; after a successful
     * submit every token is flagged uploaded, so nothing is sent.
     */
    private void reportFailedToHiido(String reason) {
        Set<Map.Entry<String, TokenInfo>> entries = ReportTokenRequestManager.INSTANCE.getTokens().entrySet();
        for (Map.Entry<String, TokenInfo> entry : entries) {
            if (!entry.getValue().isHasUploaded()) {
                if ("Umeng".equals(entry.getKey())) {
                    PushReporter.getInstance().reportThirdTokenEventToHiido("report_upush_token_failure", reason);
                } else if ("Xiaomi".equals(entry.getKey())) {
                    PushReporter.getInstance().reportThirdTokenEventToHiido("report_xiaomi_token_failure", reason);
                } else if ("HUAWEI".equals(entry.getKey())) {
                    PushReporter.getInstance().reportThirdTokenEventToHiido("report_huawei_token_failure", reason);
                } else if ("Meizu".equals(entry.getKey())) {
                    PushReporter.getInstance().reportThirdTokenEventToHiido("report_meizu_token_failure", reason);
                } else if ("OPPO".equals(entry.getKey())) {
                    PushReporter.getInstance().reportThirdTokenEventToHiido("report_oppo_token_failure", reason);
                } else if ("vivo".equals(entry.getKey())) {
                    PushReporter.getInstance().reportThirdTokenEventToHiido("report_vivo_token_failure", reason);
                } else {
                    PushReporter.getInstance().reportThirdTokenEventToHiido("report_getui_token_failure", reason);
                }
            }
        }
    }

    /**
     * Expects a reply like {"thirdToken":"[{\"type\":2}]"} and sends one success event per array
     * element that has a type. Parse errors are swallowed, so a malformed reply only skips these
     * events.
     */
    private void reportSuccessToHiido(String reposeContent) {
        try {
            JSONObject parseObject = new JSONObject(reposeContent);
            if (parseObject.has("thirdToken")) {
                // getString also accepts a nested array, because the org.json library turns it
                // into its JSON text, which is then parsed again.
                JSONArray jsonArray = new JSONArray(parseObject.getString("thirdToken"));
                for (int i=0; i<jsonArray.length(); ++i) {
                    JSONObject tokenObject = (JSONObject) jsonArray.get(i);
                    if (tokenObject.has("type")) {
                        int type = tokenObject.getInt("type");
                        if (getTokenTypeInt("Umeng") == type) {
                            PushReporter.getInstance().
                                    reportThirdTokenEventToHiido("report_upush_token_success", TOKEN_REPORT_SUCCESS);
                        }
                        else if (getTokenTypeInt("Xiaomi") == type) {
                            PushReporter.getInstance().
                                    reportThirdTokenEventToHiido("report_xiaomi_token_success", TOKEN_REPORT_SUCCESS);
                        }
                        else if (getTokenTypeInt("HUAWEI") == type) {
                            PushReporter.getInstance().
                                    reportThirdTokenEventToHiido("report_huawei_token_success", TOKEN_REPORT_SUCCESS);
                        }
                        else if (getTokenTypeInt("Meizu") == type) {
                            PushReporter.getInstance().
                                    reportThirdTokenEventToHiido("report_meizu_token_success", TOKEN_REPORT_SUCCESS);
                        }
                        else if (getTokenTypeInt("OPPO") == type) {
                            PushReporter.getInstance().
                                    reportThirdTokenEventToHiido("report_oppo_token_success", TOKEN_REPORT_SUCCESS);
                        }
                        else if (getTokenTypeInt("vivo") == type) {
                            PushReporter.getInstance().
                                    reportThirdTokenEventToHiido("report_vivo_token_success", TOKEN_REPORT_SUCCESS);
                        }
                        else {
                            PushReporter.getInstance().
                                    reportThirdTokenEventToHiido("report_getui_token_success", TOKEN_REPORT_SUCCESS);
                        }
                    }
                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps the pass outcome to a metric name; any value other than 0 or 1 counts as a timeout.
     */
    private void uploadReturnCodeToMetrics(int re) {
        if (re == REPORT_SUCCESS) {
            PushReporter.getInstance().newReportReturnCodeToMetrics(
                    "PushDeviceinfoByHttpState",
                    "pushDeviceinfogResByHttpSucCnt");
        } else if (re == REPORT_FAILED) {
            PushReporter.getInstance().newReportReturnCodeToMetrics(
                    "PushDeviceinfoByHttpState",
                    "pushDeviceinfoResByHttpFailCnt");
        } else {
            PushReporter.getInstance().newReportReturnCodeToMetrics(
                    "PushDeviceinfoByHttpState",
                    "pushDeviceinfoResByHttpTimeoutCnt");
        }
    }

    @Override
    public void run() {

        // Captured by the inner worker and kept across its delayed re-posts, so the attempt count
        // survives between passes.
        final AtomicInteger tryCount = new AtomicInteger(0);

        ThreadQueueManager.INSTANCE.post(new Runnable() {
            @Override
            public void run() {

                // Checked on every pass, so switching to the biz platform type also stops pending
                // retries.
                if (RegisterManager.getInstance().isBizPlatformType()) {
                    return;
                }

                failReason = "uploadInitState";
                PushReporter.getInstance().newReportReturnCodeToMetrics(
                        "PushDeviceinfoByHttpState",
                        "pushDeviceinfoReqByHttpCnt");

                // Stays REPORT_TIMEOUT only when five submits have already been made and no
                // further submit runs.
                reportState = REPORT_TIMEOUT;
                int i = tryCount.get();

                // after the last retry the state stays REPORT_TIMEOUT and is still reported
                if (i < 5) {
                    boolean result = doSubmit();
                    if (result) {
                        reportState = REPORT_SUCCESS;
                    } else {
                        reportState = REPORT_FAILED;
                        // The delay grows by 5 s per attempt: i=0 gives 5000 ms, i=4 gives
                        // 5000+4*5000 = 25000 ms. The fifth failure still schedules one more pass,
                        // which then only reports the timeout.
                        long delay = 5 * 1000 + i * 5 * 1000; //5s 10s 15s 20s 25s
                        tryCount.incrementAndGet();
                        PushLog.inst().log(TAG, "retry again:" + i + "," + delay + "," +Thread.currentThread().getName());
                        // Re-posts this same inner Runnable, not the outer task, so tryCount keeps
                        // counting.
                        ThreadQueueManager.INSTANCE.postDelayed(this, delay);
                    }
                }

                //无论成功与否，都回传给开发者，只是code参数会不一致
                reportFailedToHiido(failReason);
                // Runs on every pass, so each failed attempt reports its own failReason and state,
                // not only the final one.
                PushReporter.getInstance().uploadHttpResponseToHiido(
                        reportState,
                        "PushDeviceinfoResEventId", failReason);
                uploadReturnCodeToMetrics(reportState);
            }
        });
    }
}
