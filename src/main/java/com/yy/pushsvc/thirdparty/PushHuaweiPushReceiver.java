/*
 * Receives Huawei push callbacks as a subclass of the HMS PushReceiver and passes them into the
 * push service under the "HUAWEI" channel name. Message bytes are decoded and handed to
 * NotificationDispatcher. A new token is recorded as registered, stored, added to the device-info
 * upload, and then given to the app callback with a "huawei:" prefix. Connection state is only
 * logged, and events are ignored.
 */
package com.yy.pushsvc.thirdparty;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.yy.pushsvc.bridge.YYPushCallBackManager;
import com.yy.pushsvc.core.log.PushLog;
import com.yy.pushsvc.model.NotificationDispatcher;
import com.yy.pushsvc.model.TokenRegisterState;
import com.yy.pushsvc.model.TokenStore;
import com.yy.pushsvc.services.report.PushReporter;
import com.yy.pushsvc.services.report.YYPushDeviceInfoHttp;

public class PushHuaweiPushReceiver extends PushReceiver {
    private static final String TAG = "PushHuaweiPushReceiver";

    public PushHuaweiPushReceiver() {

    }

    @Override
    public final boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        if (msg == null) {
            return false;
        }
        // Decodes with the platform default charset, since no charset is given.
        String msgString = new String(msg);
        Log.d(TAG, "[onPushMsg] msgString:" + msgString);
        // The dispatcher's result is returned to the HMS receiver as-is.
        return NotificationDispatcher.dispacthMsg(context, "HUAWEI", msgString);
    }

    @Override
    public final void onEvent(Context context, Event event, Bundle bundle) {

    }

    @Override
    public void onPushState(Context context, boolean state) {
        PushLog.inst().log("PushHuaweiPushReceiver.onPushState Push连接状态为:" + state);
    }

    @Override
    public final void onToken(Context context, String token, Bundle bundle) {
        try {
            if (token == null) {
                // A null token is recorded as a failed registration with codes "401" and "410",
                // and nothing is stored or forwarded.
                TokenRegisterState.getInstance().addRegisterTokenState("HUAWEI", false, "401", "onToken is null ", "410");
                PushLog.inst().log("PushHuaweiPushReceiver.onToken token is null");
                return;
            }
            TokenRegisterState.getInstance().addRegisterTokenState("HUAWEI", true, null, null, "400");
            TokenStore.getInstance().dispatchToken(context, "HUAWEI", token);
            YYPushDeviceInfoHttp.getInstance().addToken("HUAWEI", token);
            // Only the app callback gets the prefixed form; TokenStore and YYPushDeviceInfoHttp
            // receive the raw token.
            String prefixedToken = "huawei:" + token;
            PushLog.inst().log(TAG, "fetch token: " + token);
            if (YYPushCallBackManager.getInstance().getPushTokenCallBack() != null) {
                PushLog.inst().log("PushHuaweiPushReceiver.onToken , call IYYPushTokenCallback.onSuccess, token = " + prefixedToken);
                YYPushCallBackManager.getInstance().getPushTokenCallBack().onSuccess(prefixedToken);
                PushReporter.getInstance().newReportSucEvtToHiido(0, "HuaweiCallbackEvt", "");
            } else {
                PushReporter.getInstance().newReportFailEvtToHiido(0, "HuaweiCallbackEvt", "", "", "");
                PushLog.inst().log("PushHuaweiPushReceiver.onToken, IYYPushTokenCallback is null");
            }

        } catch (Throwable throwable) {
            // Steps before the failing one may already have run, so the token can be stored even
            // when a failure is recorded here.
            TokenRegisterState.getInstance().addRegisterTokenState("HUAWEI", false, "401", throwable.getMessage(), "410");
            PushLog.inst().log("PushHuaweiPushReceiver.onToken error: " + Log.getStackTraceString(throwable));
        }
    }
}
