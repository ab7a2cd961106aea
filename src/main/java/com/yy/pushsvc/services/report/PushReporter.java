/*
 * Collects push-service statistics and sends them through two Hiido channels: a StatisAPI for
 * success, failure and named events, and a MetricsWorker held by the nested ReportMertics for
 * return codes. init must run first. It stores the Context, reads the metrics scode from the
 * manifest, builds the metrics worker and then the StatisAPI. Until then the reporting methods
 * find null channels and send nothing. Each reporting method first returns early on a biz-platform
 * registration type or when closeHiido is set, most also check the push-ext-report preference, and
 * most catch and log exceptions from the Hiido calls.
 */
package com.yy.pushsvc.services.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.MetricsWorker;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.api.StatisOption;
import com.yy.hiidostatis.defs.StatisAPI;
import com.yy.hiidostatis.defs.controller.HttpSendController;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.hiidostatis.inner.AbstractConfig;
import com.yy.hiidostatis.pref.HdStatisConfig;
import com.yy.pushsvc.core.AppInfo;
import com.yy.pushsvc.core.executor.PushThreadPool;
import com.yy.pushsvc.core.log.PushLog;
import com.yy.pushsvc.model.TokenStore;
import com.yy.pushsvc.newregist.RegisterManager;
import com.yy.pushsvc.util.AppRuntimeUtil;
import com.yy.pushsvc.util.NetUtil;
import com.yy.pushsvc.util.PushSPHelper;
import com.yy.pushsvc.util.RomUtils;
import com.yy.pushsvc.util.StringUtil;
import com.yy.pushsvc.util.TimeUtil;

import java.io.File;
import java.util.Map;

public class PushReporter {
    private static final String TAG = "PushReporter";
    /**
     * Eagerly created singleton, and the private constructor keeps it the only instance, so every
     * caller shares one set of channels, context and flags.
     */
    private static final PushReporter instance = new PushReporter();
    /**
     * The two responseCode values that uploadHttpResponseToHiido maps to a success report and a
     * "401" failure; any other value is reported as failure "0".
     */
    private static final int REPORT_SUCCESS = 0;
    private static final int REPORT_FAILED = 1;
    /**
     * Volatile because unsynchronized methods such as reportThirdTokenEventToHiido and the
     * permission runnable read it without holding the instance lock.
     */
    private volatile StatisAPI statisAPI;
    /**
     * Created once by initMetricsWorker; newReportReturnCodeToMetrics skips sending while it is
     * null.
     */
    private ReportMertics reportmetrics;
    /**
     * Saved by init and null before it; the preference checks, the main-process check and
     * reportEvent's app and network fields all read it.
     */
    private Context mContext;
    /**
     * 0 means no scode is known; ReportMertics drops every count and return-code report while the
     * scode it receives is 0.
     */
    private int scode = 0;
    /**
     * Once true, every reporting method returns before touching the SDK.
     */
    private boolean closeHiido = false;

    private PushReporter() {
    }

    public static PushReporter getInstance() {
        return instance;
    }

    private void initHiidoSdk(Context context) {

        if (RegisterManager.getInstance().isBizPlatformType()) {
            return;
        }

        if (closeHiido) {
            return;
        }

        // Only the first call builds the API; later init calls keep the existing instance.
        if (statisAPI == null) {
            PushLog.inst().log(
                    "PushReporter.initHiidoSdk, begin to initHiidoSdk.");
            StatisOption option = new StatisOption();

            option.setAppkey(AppInfo.HIIDO_APP_KEY);

            option.setAppId("");
            option.setFrom("" + AppRuntimeUtil.getAppKey(context));
            option.setVer(AppInfo.getYYPushVersion());
            StatisAPI api = HiidoSDK.instance().createNewStatisApi();
            api.init(context, option);
            api.reportDo(0);
            // The field is assigned only after init and reportDo finish, so lock-free readers of
            // the volatile field never see a half-set-up API.
            statisAPI = api;
        }
    }

    private void initMetricsWorker(Context context) {

        if (RegisterManager.getInstance().isBizPlatformType()) {
            return;
        }
        if (closeHiido) {
            return;
        }

        // The manifest is read only while scode is still 0: a found value is read once, and a
        // missing key is looked up again on each init.
        if (scode == 0) {
            setMetricsScodeFromManifest(context);
        }

        // The ReportMertics object is built once, and its worker only if scode is nonzero at that
        // moment; a later call skips this block even if scode has since changed.
        if (reportmetrics == null) {
            this.reportmetrics = new ReportMertics();
            if (scode != 0) {
                this.reportmetrics.initMetricsWorker(context,
                        AppInfo.HIIDO_APP_KEY, AppInfo.getYYPushVersion());
            }
        }
    }

    // Reads the "metricsScode" meta-data from the application's manifest
    private void setMetricsScodeFromManifest(Context context) {
        try {

            if (RegisterManager.getInstance().isBizPlatformType()) {
                return;
            }

            if (closeHiido) {
                return;
            }

            PackageManager packageManager = context.getPackageManager();
            int flags = PackageManager.GET_META_DATA;
            String packageName = context.getPackageName();
            Bundle metaData = null; // application下的meta-data
            // getApplicationInfo throws NameNotFoundException for an unknown package; the catch
            // below logs it and leaves scode unchanged.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(
                    packageName, flags);
            metaData = appInfo.metaData;
            // appInfo.metaData is null when the application declares no meta-data, so this call
            // then throws; the catch logs it and scode stays 0.
            if (metaData.containsKey("metricsScode")) {
                this.scode = metaData.getInt("metricsScode");
                PushLog.inst()
                        .log("PushReporter.setMetricsScodeFromManifest, will upload thirdparty tokenstate, get metricsScode from AndroidManifest, metricsScode = "
                                + this.scode);
            } else {
                PushLog.inst()
                        .log("PushReporter.setMetricsScodeFromManifest, will upload thirdparty tokenstate, get metricsScode from AndroidManifest, metricsScode = "
                                + this.scode);
            }
        } catch (Exception e) {
            PushLog.inst().log(
                    "PushReporter.AppPackageUtil, getmetricsScode error: "
                            + StringUtil.exception2String(e));
        }

    }

    /**
     * Metrics are set up before the Hiido SDK because initMetricsWorker is what fills scode from
     * the manifest.
     */
    public synchronized void init(Context context) {

        if (RegisterManager.getInstance().isBizPlatformType()) {
            return;
        }

        if (closeHiido) {
            return;
        }

        this.mContext = context;
        initMetricsWorker(context);
        initHiidoSdk(context);
    }

    public synchronized void newReportFailEvtToHiido(long bindAccount,
                                                     String aid, String errorCode, String errDesc, String tokenId) {

        if (RegisterManager.getInstance().isBizPlatformType()) {
            return;
        }

        if (closeHiido) {
            return;
        }

        PushLog.inst()
                .log("PushReporter- newReportFailEvtToHiido: upload fail to hiido, aid = "
                                + aid);
        if (statisAPI != null) {
            try {
                // The preference is read on every call, so switching it takes effect without
                // another init.
                boolean canReport = PushSPHelper.getInstance().getConfPushExtReport(mContext);
                if (!canReport) {
                    PushLog.inst().log("PushReporter- newReportFailEvtToHiido: dont report, aid=" + aid);
                    return;
                }
                // errorCode is passed for both code arguments of reportFailure.
                statisAPI.reportFailure(bindAccount, aid, errorCode, errorCode,
                        errDesc, tokenId);
            } catch (Throwable e) {
                Log.e(TAG, "newReportFailEvtToHiido: ", e);
            }
        }
    }

    public synchronized void newReportReturnCodeToMetrics(String interfaceName,
                                                          String code) {

        if (RegisterManager.getInstance().isBizPlatformType()) {
            return;
        }

        if (closeHiido) {
            return;
        }

        PushLog.inst().log("PushReporter.newReportReturnCodeToMetrics: upload to metrics, code = " + code);

        if (reportmetrics != null) {
            try {
                boolean canReport = PushSPHelper.getInstance().getConfPushExtReport(mContext);
                if (!canReport) {
                    PushLog.inst().log("PushReporter- newReportReturnCodeToMetrics: dont report");
                    return;
                }
                // The elapsed time is always 10L. scode is passed through, so ReportMertics drops
                // the report when no manifest scode was found.
                this.reportmetrics.reportReturnCode(this.scode, interfaceName,
                        10L, code);
            } catch (Throwable e) {
                Log.e(TAG, "newReportReturnCodeToMetrics: ", e);
            }
        }
    }

    public synchronized void newReportSucEvtToHiido(long bindAccount,
                                                    String aid, String tokenId) {

        if (RegisterManager.getInstance().isBizPlatformType()) {
            return;
        }

        if (closeHiido) {
            return;
        }

        PushLog.inst()
                .log("PushReporter- newReportSucEvtToHiido: upload success to hiido, aid = "
                        + aid);
        if (statisAPI != null) {
            try {
                boolean canReport = PushSPHelper.getInstance().getConfPushExtReport(mContext);
                if (!canReport) {
                    PushLog.inst().log("PushReporter- newReportSucEvtToHiido: dont report, aid=" + aid);
                    return;
                }
                // Success is always reported with the fixed code "200" and 0L.
                statisAPI.reportSuccess(bindAccount, aid, "200", 0L, tokenId);
            } catch (Throwable e) {
                Log.e(TAG, "newReportSucEvtToHiido: ", e);
            }
        }
    }

    public void reportEvent(String eventID) {
        if (RegisterManager.getInstance().isBizPlatformType()) {
            return;
        }
        if (closeHiido) {
            return;
        }
        // Fills the three bak fields with empty strings; the four-argument overload repeats the
        // guards and adds the preference check.
        reportEvent(eventID, "", "", "");
    }

    public void reportEvent(String eventID, String bak1) {
        if (RegisterManager.getInstance().isBizPlatformType()) {
            return;
        }
        if (closeHiido) {
            return;
        }
        reportEvent(eventID, bak1, "", "");
    }

    /**
     * Builds one "pushevent" record from the event id, the business app key and version, network
     * type, ROM display and three free-form bak values.
     */
    public synchronized void reportEvent(String eventID, String bak1,
                                         String bak2, String bak3) {
        try {
            if (RegisterManager.getInstance().isBizPlatformType()) {
                return;
            }

            if (closeHiido) {
                return;
            }

            // The preference is checked before statisAPI, so a disabled preference is logged even
            // before init has built the API.
            boolean canReport = PushSPHelper.getInstance().getConfPushExtReport(mContext);
            if (!canReport) {
                PushLog.inst().log("PushReporter- reportEvent: dont report,event=" + eventID);
                return;
            }

            if (statisAPI != null) {
                StatisContent content = new StatisContent();
                content.put("event", eventID);
                content.put("business_app", AppRuntimeUtil.getAppKey(mContext));
                content.put("business_appver",
                        AppRuntimeUtil.getAppVersion(mContext));
                content.put("net", NetUtil.getNetWorkType(mContext));
                content.put("rom", RomUtils.getRomInfo().display());
                content.put("bak1", bak1);
                content.put("bak2", bak2);
                content.put("bak3", bak3);

                // The inline names mark the two flags as requests for header and basic fields in
                // the record.
                statisAPI.reportStatisticContent("pushevent", content,
                        /* needHeader = */true, /* needBasic = */true);
                PushLog.inst().log("PushReporter.reportEvent:" + content);
            }
        } catch (Exception e) {
            Log.e(TAG, "reportEvent exception:" + e);
        }
    }

    /**
     * Not synchronized; it reads the volatile statisAPI. A null bak map throws inside the loop,
     * and the catch logs it.
     */
    public void reportFetchOutlieMsgEventToHiido(String entId, String label,
                                                 Map<String, String> bak) {

        try {
            if (RegisterManager.getInstance().isBizPlatformType()) {
                return;
            }

            if (closeHiido) {
                return;
            }

            boolean canReport = PushSPHelper.getInstance().getConfPushExtReport(mContext);
            if (!canReport) {
                PushLog.inst().log("PushReporter- reportFetchOutlieMsgEventToHiido: dont report");
                return;
            }
            if (statisAPI != null) {
                Property property = new Property();
                // Each map entry becomes one string property, and a repeated key keeps the last
                // value put.
                for (Map.Entry<String, String> entry : bak.entrySet()) {
                    property.putString(entry.getKey(), entry.getValue());
                }
                // The account comes from TokenStore rather than from a parameter.
                statisAPI.reportTimesEvent(
                        TokenStore.getInstance().getBindAccount(), entId, label,
                        property);
            }
        } catch (Throwable e) {
            Log.e(TAG, "reportFetchOutlieMsgEventToHiido: ", e);
        }
    }

    public synchronized void reportNotificationEventToHiido(long bindAccount,
                                                            String eid,
                                                            String label,
                                                            Property properties) {
        if (RegisterManager.getInstance().isBizPlatformType()) {
            return;
        }
        if (closeHiido) {
            return;
        }
        // 每条通知都会上报
        PushLog.inst().log(
                "PushReporter.reportNotificationEventToHiido, label:" + label
                        + ", eid:" + eid);
        // Unlike most of the other Hiido reporters, no push-ext-report check or try block guards
        // this call, so an exception from the SDK reaches the caller.
        if (statisAPI != null) {
            statisAPI.reportTimesEvent(bindAccount, eid, label, properties);
        }
    }

    public synchronized void reportRegisterEventToHiido(String state) {
        try {
            if (RegisterManager.getInstance().isBizPlatformType()) {
                return;
            }

            if (closeHiido) {
                return;
            }

            boolean canReport = PushSPHelper.getInstance().getConfPushExtReport(mContext);
            if (!canReport) {
                PushLog.inst().log("PushReporter- reportRegisterEventToHiido: dont report");
                return;
            }
            if (statisAPI != null) {
                Property prop = new Property();
                prop.putString("registerPushSdkEventId", state);
                PushLog.inst().log(
                        "PushReporter.reportRegisterEventToHiido state:"
                                + state);
                // The device manufacturer is the label, and the register state is sent as the
                // event's property.
                statisAPI.reportTimesEvent(
                        TokenStore.getInstance().getBindAccount(),
                        "registerPushSdkEventId", Build.MANUFACTURER, prop);
            }
        } catch (Exception e) {
            Log.e(TAG, "reportRegisterEventToHiido exception:" + e);
        }
    }

    /**
     * The work runs on PushThreadPool and the method returns at once. statisAPI is checked before
     * scheduling, and the runnable reads it again when it runs.
     */
    public void reportPermissionEventToHiido(final String label,
                                             final boolean isOpen) {
        if (RegisterManager.getInstance().isBizPlatformType()) {
            return;
        }
        if (closeHiido) {
            return;
        }
        if (statisAPI != null) {
            PushThreadPool.getPool().execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Only the main process reports, so an app running several processes sends
                        // one report.
                        if (!AppRuntimeUtil.isMainProcess(mContext)) {
                            return;
                        }
                        long lasttime = PushSPHelper.getInstance()
                                .getConfPushPermissionRreportTime(mContext);
                        long now = System.currentTimeMillis();
                        int state = isOpen ? 1 : 0;
                        int lastState = PushSPHelper.getInstance()
                                .getConfPushPermission(mContext);
                        Property property = new Property();
                        property.putString("NotificationPermission", "" + state);
                        boolean canReport = PushSPHelper.getInstance().getConfPushExtReport(mContext);
                        // With ext-report off, sending is limited: it happens only when
                        // compareIsSameDay says the stored time is on another day or the state
                        // differs, and the new state and time are then stored. Example: stored
                        // state 1 earlier today and isOpen false gives state 0, so it reports and
                        // stores 0; a second false call the same day sends nothing.
                        if (!canReport) {
                            if (!TimeUtil.compareIsSameDay(now, lasttime)
                                    || lastState != state) {
                                PushSPHelper.getInstance()
                                        .setConfPushPermission(mContext, state);
                                PushSPHelper.getInstance()
                                        .setConfPushPermissionReport(mContext,
                                                now);
                                PushLog.inst()
                                        .log("PushReporter.reportPermissionEventToHiido11, label:"
                                                + label
                                                + ", eid:NotificationPermission");
                                statisAPI.reportTimesEvent(TokenStore
                                                .getInstance().getBindAccount(),
                                        "NotificationPermission", label, property);
                            }
                            return;
                        }
                        // With ext-report on, every call reports and the stored state and time are
                        // left unchanged.
                        PushLog.inst().log("PushReporter.reportPermissionEventToHiido22, label:" + label + ", eid:" + "NotificationPermission");
                        statisAPI.reportTimesEvent(TokenStore.getInstance().getBindAccount(),
                                "NotificationPermission", label, property);
                    } catch (Throwable e) {
                        // Any failure, including a null context or missing pool, is only printed,
                        // so it never reaches the pool thread's caller.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void reportThirdTokenEventToHiido(String eid, String reason) {
        if (RegisterManager.getInstance().isBizPlatformType()) {
            return;
        }

        if (closeHiido) {
            return;
        }

        PushLog.inst().log("PushReporter.reportThirdTokenEventToHiido eid:" + eid);
        try {
            boolean canReport = PushSPHelper.getInstance().getConfPushExtReport(mContext);
            if (!canReport) {
                PushLog.inst().log("PushReporter- reportThirdTokenEventToHiido: dont report");
                return;
            }
            if (statisAPI != null) {

                Property prop = new Property();
                prop.putString("reportReason", reason);
                statisAPI.reportTimesEvent(
                        TokenStore.getInstance().getBindAccount(),
                        "reportThirdPartyTokenEvent", eid, prop);
            }
        } catch (Throwable e) {
            Log.e(TAG, "reportThirdTokenEventToHiido: ", e);
        }
    }

    /**
     * Not synchronized and not volatile; it affects only checks that run after the write is
     * visible to them.
     */
    public void setCloseHiido(boolean closeHiid) {
        this.closeHiido = closeHiid;
    }

    /*
     * 上传http的响应结果
     */
    public synchronized void uploadHttpResponseToHiido(int responseCode,
                                                       String eventId, String failReason) {

        if (RegisterManager.getInstance().isBizPlatformType()) {
            return;
        }

        if (closeHiido) {
            return;
        }

        PushLog.inst().log(
                "PushReporter- uploadHttpResponseToHiido before upload aid = "
                        + eventId);
        if (statisAPI != null) {
            try {
                boolean canReport = PushSPHelper.getInstance().getConfPushExtReport(mContext);
                if (!canReport) {
                    PushLog.inst().log("PushReporter- uploadHttpResponseToHiido: dont report, aid=" + eventId);
                    return;
                }
                // Account and token are read fresh from TokenStore for each upload rather than
                // passed in.
                long bindAccount = TokenStore.getInstance().getBindAccount();
                String tokenID = TokenStore.getInstance().getTokenID();
                PushLog.inst()
                        .log("PushReporter- uploadHttpResponseToHiido begin to upload aid = "
                                + eventId);

                // Example: responseCode 0 sends success "200", 1 sends failure "401" with
                // failReason, and 500 falls to default and sends failure "0".
                switch (responseCode) {
                    case REPORT_SUCCESS:
                        statisAPI.reportSuccess(bindAccount, eventId, "200",
                                0L, tokenID);
                        break;
                    case REPORT_FAILED:
                        statisAPI.reportFailure(bindAccount, eventId, "401",
                                "401", failReason, tokenID);
                        break;
                    default:
                        statisAPI.reportFailure(bindAccount, eventId, "0", "0",
                                failReason, tokenID);
                        break;
                }
            } catch (Throwable e) {
                Log.e(TAG, "uploadHttpResponseToHiido: ", e);
            }
        }

    }

    /**
     * Wraps one MetricsWorker and the HttpSendController it uses. The worker is built lazily by
     * initMetricsWorker, and each report drops silently while it is missing.
     */
    public static class ReportMertics {

        private HttpSendController metricsSend;
        /**
         * 1800, handed to every MetricsWorker this object creates.
         */
        private int defaultMetricsExpire = 30 * 60;
        /**
         * Volatile because the reportCount overloads read it without the lock that
         * initMetricsWorker holds while writing it.
         */
        private volatile MetricsWorker worker = null;

        public ReportMertics() {

        }

        /**
         * Returns null on a biz-platform type or any Throwable, so the caller's worker field stays
         * null and a later initMetricsWorker call tries again.
         */
        private MetricsWorker createMetricsWorker(Context context,
                                                  String hiidoAppKey, String YYPushversion) {

            try {

                if (RegisterManager.getInstance().isBizPlatformType()) {
                    return null;
                }

                PushLog.inst().log("ReportMertics.createMetricsWorker");

                AbstractConfig hdConfig = HdStatisConfig
                        .getConfig(hiidoAppKey);

                // metric目标路径
                String dir = context.getCacheDir().getAbsolutePath()
                        + "/hiido_metrics";
                File file = new File(dir);
                // The result of mkdirs is ignored; it is false when the directory already exists
                // as well as on failure.
                file.mkdirs();
                // The sender is kept across attempts, so a retry after a failed worker creation
                // reuses the same controller.
                if (this.metricsSend == null) {
                    this.metricsSend = new HttpSendController(hdConfig, file,
                            20, 2);
                }
                return new MetricsWorker(context, 0, this.metricsSend,
                        this.defaultMetricsExpire, hiidoAppKey, YYPushversion,
                        "3.4.39", 2);

            } catch (Throwable e) {
                PushLog.inst().log("ReportMertics.createMetricsWorker error: "
                        + StringUtil.exception2String(e));
            }
            return null;
        }

        public synchronized void initMetricsWorker(Context context,
                                                   String hiidoAppKey, String YYPushversion) {

            if (RegisterManager.getInstance().isBizPlatformType()) {
                return;
            }

            // Creation happens once; after a non-null worker is stored, later calls with other
            // arguments change nothing.
            if (this.worker == null) {
                this.worker = createMetricsWorker(context, hiidoAppKey,
                        YYPushversion);
            }
        }

        public void reportCount(int scode, String interfaceName,
                                String eventName, long errcode) {

            if (RegisterManager.getInstance().isBizPlatformType()) {
                return;
            }

            // A zero scode or a missing worker drops the count with no log.
            if (scode != 0 && this.worker != null) {
                this.worker.reportCount(scode, interfaceName, eventName,
                        errcode);
            }
        }

        public void reportCount(int scode, String interfaceName,
                                String eventName, long errcode, int uid) {

            if (RegisterManager.getInstance().isBizPlatformType()) {
                return;
            }

            if (scode != 0 && this.worker != null) {
                this.worker.reportCount(scode, interfaceName, eventName,
                        errcode, uid);
            }
        }

        /**
         * Synchronized, unlike reportCount, and it logs the scode, uri and code before deciding
         * whether to send, so dropped reports still show in the push log.
         */
        public synchronized void reportReturnCode(int scode,
                                                  String interfaceName, long elapsedTime, String returnCode) {

            if (RegisterManager.getInstance().isBizPlatformType()) {
                return;
            }

            PushLog.inst().log(
                    "ReportsMetrics::reportReturnCode"
                            + ", scode = " + scode
                            + ", uri = " + interfaceName + ", code = " + returnCode);
            if (scode != 0 && this.worker != null) {
                this.worker.reportReturnCode(scode, interfaceName,
                        elapsedTime, returnCode);
            }
        }
    }
}
