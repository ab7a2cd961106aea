/*
 * Push callback that forwards each push event to PushReporter2 with a report type constant chosen
 * per event. Regular messages use postPushMessage and screen messages use postScreenPushMessage.
 */
package app.push;

import com.melvirex.vfly.bean.PushMessage;
import com.melvirex.vfly.bean.ScreenPushMsg;

import app.push.report.PushReporter2;

import pushsdk.callback.PushCallback;

import m.n2.v.f0;

import t.f.a.c_2;
import t.f.a.d_2;

/**
 * 推送消息回调
 */
public final class PushMessageHandler implements PushCallback {

    @Override
    public void handlePushMessage(@c_2 PushMessage pushMessage) {
        f0.e(pushMessage, "pushMessage");
        PushReporter2.postPushMessage(pushMessage, PushReporter2.getTypeShow());
    }

    @Override
    public void handleNotifyMessage(@c_2 PushMessage pushMessage) {
        f0.e(pushMessage, "pushMessage");
        PushReporter2.postPushMessage(pushMessage, PushReporter2.getTypeClick());

    }

    /**
     * Unlike the two methods above, no argument check runs before forwarding.
     */
    @Override
    public void onScreenMsgClosed(@d_2 ScreenPushMsg screenPushMsg) {
        PushReporter2.postScreenPushMessage(screenPushMsg, PushReporter2.getTypeScreenShow());
    }

    @Override
    public void onScreenMsgShown(@d_2 ScreenPushMsg screenPushMsg) {
        PushReporter2.postScreenPushMessage(screenPushMsg, PushReporter2.getTypeScreenClick());
    }

}
