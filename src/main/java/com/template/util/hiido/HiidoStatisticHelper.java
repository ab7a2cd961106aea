/*
 * Configures and starts the HiidoSDK. It builds Options, applies them and registers an optional
 * action listener. It then launches the SDK with a StatisOption and installs a delegate that
 * supplies extra parameters. The six-argument overload runs the same steps with crash monitoring
 * off. Errors inside the setup block are caught and passed to do__8 with the tag, so they do not
 * reach the caller.
 */
package com.template.util.hiido;

import android.content.Context;
import android.text.TextUtils;

import com.template.util.BasicConfig;
import com.template.util.pref.CommonPref;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.OnStatisListener;
import com.yy.hiidostatis.api.StatisOption;
import com.yy.hiidostatis.defs.listener.ActAdditionListener;
import com.yy.hiidostatis.defs.listener.HiidoSdkAdditionDelegate;
import com.yy.hiidostatis.defs.obj.Act;

import java.util.Map;

import tv.athena.klog.api.if_;
import tv.athena.util.super_;
import tv.athena.util.this_.do_;

public class HiidoStatisticHelper {
    private final static String TAG = "HiidoStatisticHelper";
    public static String HIIDO_TEST_SERVER = "http://datatest.hiido.com/c.gif";

    private static final int BUSINESS_ZAODIAN = 110;

    /**
     * 初始化统计sdk，崩溃采集默认关闭
     *
     * @param context
     * @param appKey，即hiido statistic id
     * @param fromStatisListener
     * @param toStatisListener
     */
    public static void initHiidoSdk(Context context, String appKey, OnStatisListener fromStatisListener,
                                    ActAdditionListener toStatisListener, String testServerAddress, String tag) {
        initHiidoSdk(context, appKey, fromStatisListener, toStatisListener, testServerAddress, tag, false);
    }


    public static void initHiidoSdk(Context context, String appKey, OnStatisListener fromStatisListener,
                                    ActAdditionListener toStatisListener, String testServerAddress, String tag, boolean crash) {
        // 调试包可以通过本地配置覆盖测试服务器地址
        if (BasicConfig.getInstance().isDebuggable()) {
            String testServer = CommonPref.instance().getString("HIIDO_TEST_SERVER_ADDRESS", "");
            if (!TextUtils.isEmpty(testServer))
                testServerAddress = testServer;
        }

        String upperTag = tag;

        try {
            HiidoSDK.Options options = new HiidoSDK.Options();
            // A non-empty test server address sets behaviorSendThreshold to 0 and stores the
            // address as testServer.
            if (!TextUtils.isEmpty(testServerAddress)) {
                //测试
                options.behaviorSendThreshold = 0;
                options.testServer = testServerAddress;
            }

            // These three push activities are passed to the SDK as ignored activities.
            options.setIgnoreActivity("com.template.push.PushFloatViewActivity", "com.template.push.PushLockPagerActivity",
                    "com.template.push.DisableKeyguardActivity");
            options.isOpenCrashMonitor = crash;
            // BUSINESS_ZAODIAN supplies the fixed business type, 110.
            options.businessType = BUSINESS_ZAODIAN; //设置业务类型
            options.setTaskExecutor(new HiidoExecutor());
            HiidoSDK.instance().setOptions(options);
            if_.i(TAG, "initHiidoSdk options=%s", options.toString());

            if (toStatisListener != null) {
                HiidoSDK.instance().addActAdditionListener(toStatisListener);
            }

            StatisOption option = new StatisOption();
            // appKey is used as both the app id and the app key.
            option.setAppId(appKey);
            option.setAppkey(appKey);
            // When do_.mg accepts the tag, the from value is fixed to official. Otherwise the tag
            // is used as given.
            if (do_.mg(upperTag)) {
                option.setFrom("official");
            } else {
                option.setFrom(upperTag);
            }
            option.setVer(super_.al(context).getOriginalVersion());
            HiidoSDK.instance().appStartLaunchWithAppKey(context, option, fromStatisListener);
            // Every Act gets the current HiidoAdditionParams map, which is read each time the
            // delegate is called rather than once at init.
            HiidoSDK.instance().setAdditionParamsDelegate(new HiidoSdkAdditionDelegate() {
                @Override
                public Map<String, String> getAdditionParams(Act act) {
                    return HiidoAdditionParams.getInstance().getAdditionParams();
                }
            });
        } catch (Throwable e) {
            if_.do__8(TAG, "initHiidoSdk error:", e);
        }
    }
}
