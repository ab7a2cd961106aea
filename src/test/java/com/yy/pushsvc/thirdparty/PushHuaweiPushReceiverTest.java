/*
 * Checks the Huawei push receiver. The receiver must be declared for the Huawei receive action. A
 * token it gets must be stored in the token manager under "HUAWEI" and passed to the app's token
 * callback as "huawei:" plus the token. A null token must be ignored. A message payload must reach
 * the app's push callback with the type "HUAWEI", and a null payload must be refused with false.
 */
package com.yy.pushsvc.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.yy.pushsvc.YYPushManager;
import com.yy.pushsvc.bridge.IPushCallback;
import com.yy.pushsvc.bridge.YYPushCallBackManager;
import com.yy.pushsvc.manager.ReportTokenRequestManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushHuaweiPushReceiverTest {

    @After
    public void tearDown() {
        // Both callbacks live on a singleton, so both are cleared to keep this test's lists out of
        // later tests.
        YYPushCallBackManager.getInstance().setPushCallback(null);
        YYPushCallBackManager.getInstance().setPushTokenCallBack(null);
    }

    @Test
    public void aHuaweiTokenIsStoredForReportAndToldToTheAppWithItsChannel() {
        Application app = RuntimeEnvironment.getApplication();
        // The lookup is limited to this package, so the first result is expected to be this
        // receiver.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent("com.huawei.android.push.intent.RECEIVE").setPackage(app.getPackageName()), 0);
        assertEquals(PushHuaweiPushReceiver.class.getName(), receivers.get(0).activityInfo.name);

        // The push manager gets a context before the receiver stores a token in the token manager.
        YYPushManager.getInstance().intiContext(app);
        List<String> told = new ArrayList<>();
        // The token callback receives one string per token, which is added straight to the list.
        YYPushCallBackManager.getInstance().setPushTokenCallBack(told::add);
        PushHuaweiPushReceiver receiver = new PushHuaweiPushReceiver();

        // A null token must reach neither the callback nor the token map; the single expected
        // entry below confirms this.
        receiver.onToken(app, null, null);
        receiver.onToken(app, "abc", null);

        // The channel prefix sent to the app is lower-case, while the key in the token map below
        // is upper-case.
        assertEquals(List.of("huawei:abc"), told);
        assertEquals("abc", ReportTokenRequestManager.INSTANCE.getTokens().get("HUAWEI").getToken());
    }

    @Test
    public void aHuaweiMessageReachesTheAppAsAPushMessage() {
        List<String> messages = new ArrayList<>();
        YYPushCallBackManager.getInstance().setPushCallback(new IPushCallback() {
            public void onAppBindRes(int pushId, String account, Context context) { }
            public void onAppUnbindRes(int pushId, String account, Context context) { }
            public void onNotificationArrived(long msgID, byte[] payload, String type, Context c, int notifyType) { }
            public void onNotificationClicked(long msgID, byte[] payload, String type, Context c, int notifyType) { }
            public void onPushMessageReceived(long msgID, byte[] body, String type, Context c, Map<String, String> data) {
                messages.add(type + ":" + new String(body));
            }
            public void onTokenReceived(String tokenType, byte[] token, boolean isAppToken, Context c) { }
        });
        PushHuaweiPushReceiver receiver = new PushHuaweiPushReceiver();

        // A null payload is refused with false and gives no message.
        assertFalse(receiver.onPushMsg(RuntimeEnvironment.getApplication(), null, null));
        assertTrue(receiver.onPushMsg(RuntimeEnvironment.getApplication(), "{\"a\":1}".getBytes(), null));
        // The message type is "HUAWEI" and the body is the payload bytes unchanged.
        assertEquals(List.of("HUAWEI:{\"a\":1}"), messages);
    }
}
