/*
 * Handles pushes whose data map selects one of the multi-style layouts. Received data becomes a
 * PushMessage carrying picture, big picture and button text. The show is reported, and styles 1 to
 * 3 go through PushRouter's multi-style path, with the default notification as a fallback. Clicks
 * arrive in two forms: an Intent whose extras rebuild the message, and a raw payload parsed as the
 * message body. Both resolve the action and pass it to the app's click callback.
 */
package app.push.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvirex.vfly.bean.PushMessage;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.klog.api.KLog;
import app.push.config.provider.PushAppHolder;
import app.push.core.PushReporter2;
import app.push.core.PushRouter;
import app.user.api.service.ClickCallback;

/**
 * 自定义风格的通知
 */
public final class VFlyStyleHandler extends PushEventHandler {

    /**
     * Log tag for most log calls here.
     */
    public final String tag = "VFlyStyle";

    @Override
    public boolean handleClickIntent(@NotNull Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Map<String, String> map = new HashMap<>();
            // Each non-null extra is copied as text; "from"="1" is then written over any existing
            // key of that name before the message is rebuilt.
            for (String key : bundle.keySet()) {
                String value = getStringFromBundle(bundle, key);
                if (value != null) {
                    map.put(key, value);
                }
            }
            map.put("from", "1");
            PushMessage message = PushMessage.newBuilder(map).build();

            String action = message.action;
            // An empty action leaves the click unhandled: it is logged and false is returned, as
            // when there are no extras. Unlike the payload path below, this path also dispatches a
            // click report.
            if (!TextUtils.isEmpty(action)) {
                KLog.infoFormat(tag, "parseNotificationon ClickNotification channel=%s action=%s", "fcm", action);
                PushReporter2.dispatchClick(message);
                ClickCallback clickCallback = PushAppHolder.getClickCallback();
                if (clickCallback != null) {
                    clickCallback.onPushClick(PushRouter.resolveAction(action));
                }
                return true;
            } else {
                KLog.warnFormat(tag, "parseNotificationon title=%s 跳转地址为空", "fcm");
            }
        }
        return false;
    }

    /**
     * Same conversion as in MaterialProfileStyleHandler: strings as they are, other objects via
     * toString, and null for missing keys.
     */
    public final String getStringFromBundle(Bundle bundle, String key) {
        Object value = bundle.get(key);
        if (value != null) {
            return value instanceof String ? (String) value : value.toString();
        }
        return null;
    }

    @Override
    public void onNotificationClicked(long msgID, @Nullable byte[] payload, @Nullable String channelType, @Nullable Context ctx, int efoxType) {
        // A null payload does nothing; otherwise the body is logged after routing, even when no
        // message could be built.
        if (payload != null) {
            String bodyString = new String(payload, StandardCharsets.UTF_8);
            PushMessage.Builder messageBuilder = PushMessage.newBuilder(bodyString);
            messageBuilder.setMsgId(msgID);
            messageBuilder.setChannelType(channelType);
            PushMessage message = messageBuilder.build();
            if (message != null) {
                String action = message.action;
                // Only a null action is skipped here; an empty string still reaches resolveAction.
                if (action != null) {
                    KLog.infoFormat(tag, "onNotificationClicked channel=%s action=%s",channelType,action);
                    ClickCallback clickCallback = PushAppHolder.getClickCallback();
                    if (clickCallback != null) {
                        clickCallback.onPushClick(PushRouter.resolveAction(action));
                    }
                }
            }
            KLog.info(tag, "getStringExtra msgBody = " + bodyString);
        }
    }

    @Override
    public void onPushMessageReceived(long msgId, @Nullable byte[] msgBody, @Nullable String channelType,
                                      @Nullable Context ctx,@Nullable Map<String, String> msgData) {
        // multiStyle stays null when there is no data map; a missing pic, big_pic or btn_text
        // becomes an empty string, so MultiStyle gets no nulls.
        PushMessage.MultiStyle multiStyle = null;
        if (msgData != null) {
            String pic = msgData.get("pic");
            if (pic == null) {
                pic = "";
            }
            String bigPic = msgData.get("big_pic");
            if (bigPic == null) {
                bigPic = "";
            }
            String btnText = msgData.get("btn_text");
            if (btnText == null) {
                btnText = "";
            }
            multiStyle = new PushMessage.MultiStyle(pic, bigPic, btnText);
        }
        // Unlike the click path, channelType is not set on the message here.
        PushMessage.Builder messageBuilder = PushMessage.newBuilder(msgData);
        messageBuilder.setMultiStyle(multiStyle);
        messageBuilder.setMsgId(msgId);
        PushMessage message = messageBuilder.build();
        if (message != null) {
            // The show is dispatched for every built message, before the action and style checks
            // decide whether anything is displayed.
            PushReporter2.dispatchShow(message);

            if (msgData != null) {
                // Display requires an "action" key in the raw data; this checks the map rather
                // than message.action.
                if (msgData.get("action") != null) {
                    // 适配多种样式的通知
                    int style = message.style;
                    // Only styles 1, 2 and 3 are displayed; any other style is dispatched as shown
                    // but posts nothing here.
                    if (1 <= style && 3 >= style) {
                        // If the multi-style path returns false, the plain notification is shown
                        // instead and the failure is logged.
                        if (!PushRouter.showMultiStyleNotification(message)) {
                            PushRouter.showDefaultNotification(message);
                            KLog.wtfQuiet("whs", "dealMultiStylePushMessage fail");
                        }
                    }
                }
            }
        }
    }

}
