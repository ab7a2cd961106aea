/*
 * Handles a data push and its click. A received push, with its msgId and channel type set, is
 * reported as shown and posted only when it has an action. A click rebuilds the message from the
 * intent's extras, reports it, and passes the resolved action to the app's click callback.
 */
package app.push.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melvirex.vfly.bean.PushMessage;

import java.util.Map;

import app.client.push.config.ClickCallback;
import app.klog.api.KLog;
import app.push.core.PushReporter2;
import app.push.core.PushRouter;
import app.push.sdk.env.PushAppHolder;

/**
 * The firebase_style: an FCM data push is shown as the default notification, and its click
 * intent's extras carry the message whose action is opened.
 */
public final class FcmPushHandler extends PushEventHandler {
    public final String tag = "FcmPush";

    @Override
    public boolean handleClickIntent(Intent intent) {
        PushMessage message = PushMessage.newBuilder(intent.getExtras()).build();
        // With no action the click is reported nowhere and left to other handlers.
        if (TextUtils.isEmpty(message.action)) {
            KLog.warn(tag, "handleClickIntent no action");
            return false;
        }
        PushReporter2.dispatchClick(message);
        ClickCallback callback = PushAppHolder.INSTANCE.getClickCallback();
        if (callback != null) {
            callback.onClick(PushRouter.resolveAction(message.action));
        }
        return true;
    }

    @Override
    public void onPushMessageReceived(long msgId, byte[] msgBody, String channelType, Context ctx, Map<String, String> msgData) {
        PushMessage message = PushMessage.newBuilder(msgData).setMsgId(msgId).setChannelType(channelType).build();
        if (message.action != null) {
            PushReporter2.dispatchShow(message);
            PushRouter.showDefaultNotification(message);
        }
    }
}
