/*
 * Sends a series of intents through the message dispatcher singleton and records which callback
 * each one reaches. The expected order shows which extras each built-in intercept recognises. An
 * intent carrying only a token, with no real token type, is expected to produce no callback. A
 * custom intercept with the lock priority is then added. It sees an intent before the built-in
 * ones, and an intent it consumes reaches no callback, while one it declines falls through to the
 * usual handler.
 */
package com.yy.pushsvc.bridge;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YYPushMsgDispacherTest {

    /**
     * Turns each callback into a short string so the whole sequence can be compared as one list.
     */
    static class Recorder implements IPushCallback {
        final List<String> calls = new ArrayList<>();

        public void onAppBindRes(int pushId, String account, Context context) { calls.add("bind " + account); }
        public void onAppUnbindRes(int pushId, String account, Context context) { calls.add("unbind " + account); }
        public void onNotificationArrived(long msgID, byte[] payload, String type, Context c, int notifyType) { calls.add("arrived " + msgID); }
        public void onNotificationClicked(long msgID, byte[] payload, String type, Context c, int notifyType) { calls.add("clicked " + msgID); }
        public void onPushMessageReceived(long msgID, byte[] body, String type, Context c, Map<String, String> data) { calls.add("message " + new String(body)); }
        public void onTokenReceived(String tokenType, byte[] token, boolean isAppToken, Context c) { calls.add("token " + tokenType + " " + isAppToken); }
    }

    @After
    public void tearDown() {
        // The callback is held by a singleton, so it is cleared to keep the recorder away from
        // later tests.
        YYPushCallBackManager.getInstance().setPushCallback(null);
    }

    @Test
    public void eachIntentReachesTheFirstInterceptInPriorityOrderThatKnowsIt() {
        Recorder recorder = new Recorder();
        YYPushCallBackManager.getInstance().setPushCallback(recorder);
        Context context = RuntimeEnvironment.getApplication();
        YYPushMsgDispacher dispatcher = YYPushMsgDispacher.getInstance();

        dispatcher.dispatch(context, new Intent().putExtra("payload", "hi".getBytes()).putExtra("ChannelType", "FCM"));
        dispatcher.dispatch(context, new Intent().putExtra("token_key_v1", "t".getBytes()).putExtra("RealTokenType", "FCM"));
        // No "RealTokenType" extra: the expected list has one token entry only, so this intent is
        // expected to reach no callback.
        dispatcher.dispatch(context, new Intent().putExtra("token_key_v1", "t".getBytes()));
        dispatcher.dispatch(context, new Intent().putExtra("RegPushAppRes", 1).putExtra("account", "u1"));
        dispatcher.dispatch(context, new Intent().putExtra("PushBroadcastType", "NotificationClicked").putExtra("MsgID", 5L));
        dispatcher.dispatch(context, new Intent().putExtra("PushBroadcastType", "NotificationArrived").putExtra("MsgID", 6L)
                .putExtra("NotificationPayload", new byte[0]));

        // Six intents produce five calls. The payload is decoded as "hi", and the token intent
        // with a real type is reported as an app token.
        assertEquals(List.of("message hi", "token FCM true", "bind u1", "clicked 5", "arrived 6"), recorder.calls);

        // An added intercept of higher priority (a lower number) takes the intent first.
        List<String> seen = new ArrayList<>();
        dispatcher.add(new YYPushMsgDispacher.IChainIntercept() {
            public boolean intercept(Intent intent, Context context) {
                seen.add(intent.getAction());
                return "lock".equals(intent.getAction());
            }

            public int getPriority() {
                // LOCK_INTERCEPT is the interface's own priority constant. The comment above
                // states that a lower number is taken first.
                return LOCK_INTERCEPT;
            }
        });
        // The intercept returns true for the "lock" action, so the bind extras in this intent must
        // not reach the recorder.
        dispatcher.dispatch(context, new Intent("lock").putExtra("RegPushAppRes", 2).putExtra("account", "u2"));
        // The intercept sees only this intent. The earlier six were dispatched before it was
        // added.
        assertEquals(List.of("lock"), seen);
        assertEquals(5, recorder.calls.size());
        // For any other action the intercept returns false, and the same bind extras fall through
        // to the built-in handler.
        dispatcher.dispatch(context, new Intent("other").putExtra("RegPushAppRes", 2).putExtra("account", "u2"));
        assertEquals("bind u2", recorder.calls.get(5));
    }
}
