/*
 * Push notification click callback that logs the action string and hands it to one of two
 * main-screen services, chosen by the app package. It then reports the action.
 */
package app.push;

import com.ai.fly.main.MainService;
import com.bi.basesdk.AppService;

import ad.config.JumpConfig;
import app.klog.api.KLog;
import pushsdk.callback.ClickCallback;

import m.n2.v.f0;

import mt.service.router.IMainService;

import t.f.a.c_2;

import tv.athena.core.axis.Axis;
import tv.athena.util.RuntimeInfo;

/**
 * 推送跳转实现类
 */
public final class PushActionJump implements ClickCallback {

    public final String tag = "PushActionJumpConfig";

    @Override
    public void jump(@c_2 String action) {
        f0.e(action, "action");
        KLog.info(tag, "action:" + action);
        Axis.Companion companion = Axis.Companion;
        AppService appService = companion.getService(AppService.class);
        // A missing AppService falls to the MainService branch. In either branch, a missing target
        // service skips the launch silently.
        if (appService != null && appService.isBiugoPkg()) {
            IMainService service = companion.getService(IMainService.class);
            if (service != null) {
                service.launch(RuntimeInfo.b(), action);
            }
        } else {
            MainService service = companion.getService(MainService.class);
            if (service != null) {
                service.start(RuntimeInfo.b(), action);
            }
        }
        // Runs after either branch, even when no service handled the action.
        JumpConfig.INSTANCE.report(action);
    }

}
