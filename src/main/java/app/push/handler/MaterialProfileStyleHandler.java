/*
 * Handles pushes whose JSON body carries a picture URL and a custom title and description. On
 * receipt it parses the body, reports the show, and builds a notification whose text has "$$"
 * replaced by the user's nickname. The picture is loaded in the background by BitmapLoadTask, and
 * BitmapDisplayTask then calls back into sendNotification on the main thread to post it. Click
 * intents are turned back into a PushMessage from their extras and routed to the app's click
 * callback.
 */
package app.push.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvirex.vfly.bean.PushMessage;
import com.midaza.push.DefaultNotificationClickActivity;
import com.midaza.push.PushManager;
import com.midaza.push.R;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.base.util.log.event.EventLogger;
import app.base.util.task.TaskExecutor;
import app.klog.api.KLog;
import app.push.config.provider.PushAppHolder;
import app.push.core.PushReporter2;
import app.push.core.PushRouter;
import app.user.api.bean.SimpleUserProfile;
import app.user.api.service.ClickCallback;
import app.user.api.service.ProfileProvider;

import tv.athena.util.RuntimeInfo;

/**
 * 自定义风格的通知
 * - 标题 + 图片 (picUrl) 的自定义通知样式
 * - 根据用户信息替换推送体中的 $$ 占位符
 */
public final class MaterialProfileStyleHandler extends PushEventHandler {

    /**
     * Log tag used when a push body is received.
     */
    public final String tag = "MaterialProfileStyle";

    @Override
    public boolean handleClickIntent(@NotNull Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Map<String, String> map = new HashMap<>();
            // Each non-null extra is copied as text so a PushMessage can be rebuilt from the
            // intent's keys.
            for (String key : bundle.keySet()) {
                String value = getStringFromBundle(bundle, key);
                if (value != null) {
                    map.put(key, value);
                }
            }
            // Added after the copy, so it overrides any extra with the key "from".
            map.put("from", "1");
            PushMessage message = PushMessage.newBuilder(map).build();

            String action = message.action;
            // Only a non-empty action counts as handled; without one the method logs and returns
            // false, as it also does when there are no extras.
            if (!TextUtils.isEmpty(action)) {
                KLog.infoFormat("whs", "onClickNotification channel=%s action=%s", "fcm", action);
                PushReporter2.dispatchClick(message);
                ClickCallback clickCallback = PushAppHolder.getClickCallback();
                if (clickCallback != null) {
                    clickCallback.onPushClick(PushRouter.resolveAction(action));
                }
                return true;
            } else {
                KLog.warnFormat("whs", "onClickNotification title=%s 跳转地址为空", "fcm");
            }
        }
        return false;
    }

    /**
     * Returns the extra as text: strings as they are, other objects via toString, and null when
     * the key is missing or maps to null.
     */
    public final String getStringFromBundle(Bundle bundle, String key) {
        Object value = bundle.get(key);
        if (value != null) {
            return value instanceof String ? (String) value : value.toString();
        }
        return null;
    }

    @Override
    public void onPushMessageReceived(long msgId, @Nullable byte[] msgBody, @Nullable String channelType, @Nullable Context ctx, @Nullable Map<String, String> msgData) {
        // A null body is ignored entirely.
        if (msgBody != null) {
            String bodyString = new String(msgBody, StandardCharsets.UTF_8);
            KLog.info(tag, "onPushMessageReceived msgBody = " + bodyString);

            JsonObject obj = null;
            // Invalid JSON or a non-object body leaves obj null, and the push is then dropped with
            // no show report.
            try {
                obj = new JsonParser().parse(bodyString).getAsJsonObject();
            } catch (Exception ignore) {
            }
            if (obj != null) {
                JsonElement picUrlElement = obj.get("pic_url");
                // Each field is taken only when it is a JSON primitive; an object or array value
                // becomes null rather than throwing.
                String picUrl = picUrlElement != null && picUrlElement.isJsonPrimitive() ? picUrlElement.getAsString() : null;

                JsonElement titleElement = obj.get("custom_title");
                String customTitle = titleElement != null && titleElement.isJsonPrimitive() ? titleElement.getAsString() : null;

                JsonElement descElement = obj.get("custom_desc");
                String customDesc = descElement != null && descElement.isJsonPrimitive() ? descElement.getAsString() : null;

                // The message is built from the raw text, not the parsed object; the custom fields
                // above stay outside it and are passed separately.
                PushMessage.Builder messageBuilder = PushMessage.newBuilder(bodyString);
                messageBuilder.setMsgId(msgId);
                messageBuilder.setChannelType(channelType);
                PushMessage message = messageBuilder.build();
                if (message != null) {
                    // The show is dispatched before the action check, so messages without an
                    // action are still counted but never displayed.
                    PushReporter2.dispatchShow(message);
                    if (message.action != null) {
                        // 是否开启允许通知
                        if (NotificationManagerCompat.from(RuntimeInfo.getAppContext()).areNotificationsEnabled()) {
                            // reportShow runs only when the user allows notifications, while the
                            // notification is built either way.
                            PushReporter2.reportShow(message);
                        }
                        showCustomNotification(message, customTitle, customDesc, picUrl);
                    }
                }
            }
        }
    }

    /**
     * 显示自定义样式通知
     */
    public final void showCustomNotification(PushMessage message, String customTitle, String customDesc, String picUrl) {
        // Without a provider or a profile, the message's own title and description are used
        // unchanged.
        SimpleUserProfile profile = null;
        ProfileProvider profileProvider = PushAppHolder.getProfileProvider();
        if (profileProvider != null) {
            profile = profileProvider.getSimpleUserProfile();
        }

        String title = message.title;
        String desc = message.desc;
        if (profile != null) {
            // Example: customTitle "Hi $$" with nickname "Ann" becomes "Hi Ann", and the final
            // true makes the match ignore case. If the custom text lacks "$$" or the nickname is
            // empty, message.title is kept.
            if (customTitle != null && customTitle.contains("$$")) {
                if (!TextUtils.isEmpty(profile.getNickName())) {
                    String nickName = profile.getNickName();
                    title = nickName != null ? StringsKt.replace(customTitle, "$$", nickName, true) : null;
                }
            }
            if (customDesc != null && customDesc.contains("$$")) {
                if (!TextUtils.isEmpty(profile.getNickName())) {
                    String nickName = profile.getNickName();
                    desc = nickName != null ? StringsKt.replace(customDesc, "$$", nickName, true) : null;
                }
            }
        }

        final Context context = RuntimeInfo.getAppContext();
        Pair<Integer, Integer> icons = PushManager.INSTANCE.getNotificationIcons();
        NotificationCompat.Builder builder = PushRouter.createNotificationBuilder(context, message, DefaultNotificationClickActivity.class, icons.first, icons.second);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.multi_style_push_message_small_pic);
        views.setTextViewText(R.id.title_tv, title);
        // The description is set only when the message's own desc is non-empty, even when desc
        // came from customDesc.
        if (!TextUtils.isEmpty(message.desc)) {
            views.setTextViewText(R.id.desc_tv, desc);
        }
        // Posting is deferred: the views and builder go to BitmapLoadTask, and the notification
        // appears only after the image step reaches sendNotification.
        TaskExecutor.runInBackground(new BitmapLoadTask(this, picUrl, views, builder, message));

    }

    /**
     * 供图片加载任务调用，发送通知
     */
    public static void showStyledNotification(MaterialProfileStyleHandler handler, PushMessage message, NotificationCompat.Builder builder) {
        // Used by BitmapDisplayTask on the main thread; forwards to the instance method of the
        // handler the tasks were given.
        handler.sendNotification(message, builder);
    }

    /**
     * 发送通知
     */
    public final void sendNotification(PushMessage message, NotificationCompat.Builder builder) {
        Context context = RuntimeInfo.getAppContext();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // The id comes from the message, so pushes yielding the same id replace each other's
        // notification.
        final int notifyId = message.createNotificationId();
        // When pushGroup is -1, the notification is grouped by pushId; otherwise no group is set
        // here.
        if (message.pushGroup == -1) {
            builder.setGroup(String.valueOf(message.pushId));
        }
        KLog.wtf("Notification", "profile sendNotify notifyId=" + notifyId);
        notificationManagerCompat.notify(notifyId, builder.build());
    }

    @Override
    public void onNotificationClicked(long msgID, @Nullable byte[] payload, @Nullable String channelType, @Nullable Context ctx, int efoxType) {
        // Only logs an event; clicks for this style are routed in handleClickIntent.
        EventLogger.getInstance().logEvent("OnNotificationClicked", "UrlNickNameStyle");
    }

}
