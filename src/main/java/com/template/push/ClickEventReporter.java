/*
 * Routes push clicks and pushed messages through one singleton. reportPushClick sends a Hiido
 * times event with the push fields, then hands the action to MainService. showNotification parses
 * a message and posts it on the push channel, with a PendingIntent carrying those same fields to
 * FcmNotificationClickActivity. The message id serves as both notification id and request code, so
 * a later message with the same id replaces the earlier notification and its extras.
 */
package com.template.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ai.fly.main.MainService;
import com.ai.fly.push.ChannelIdMap;
import com.template.util.RuntimeContext;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.HashMap;
import java.util.Map;

import tv.athena.core.axis.Axis;
import tv.athena.klog.api.KLog;

/**
 * Reports push clicks, opens a clicked message's action and posts a message as a plain
 * notification whose click comes back through FcmNotificationClickActivity.
 */
public final class ClickEventReporter {
    private static final String TAG = "ClickEventReporter";
    private static final String CHANNEL_ID = "push";
    private static final ClickEventReporter INSTANCE = new ClickEventReporter();

    private ClickEventReporter() {
    }

    public static ClickEventReporter getInstance() {
        return INSTANCE;
    }

    /**
     * The channel type carries the channel's id; its name is looked up in ChannelIdMap, and an
     * id it does not list is returned as it is.
     */
    public String getChannelName(String channelType) {
        // A new ChannelIdMap is built and scanned on each call; matching compares the id's decimal
        // text, so "07" does not match 7, and a null channelType matches nothing and comes back
        // null.
        for (Map.Entry<String, Integer> entry : new ChannelIdMap().entrySet()) {
            if (String.valueOf(entry.getValue()).equals(channelType)) {
                return entry.getKey();
            }
        }
        return channelType;
    }

    /**
     * Reports the click with the layout of the gallery reports (key6 the push type) and hands
     * the action to the main service, which opens it.
     */
    public void reportPushClick(String channelType, long pushId, long messageId, String action,
            String serviceType, int pushStyle, int pushType) {
        KLog.info(TAG, "push click " + messageId + " action " + action);
        Property property = new Property();
        // key1 to key6 hold push id, service type, channel type, channel name, push style and push
        // type as strings; messageId is only logged.
        property.putString("key1", String.valueOf(pushId));
        property.putString("key2", serviceType);
        property.putString("key3", channelType);
        property.putString("key4", getChannelName(channelType));
        property.putString("key5", String.valueOf(pushStyle));
        property.putString("key6", String.valueOf(pushType));
        HiidoSDK.instance().reportTimesEvent(0, "11101", "0002", property);
        MainService mainService = Axis.Companion.getService(MainService.class);
        // Without MainService, or with an empty or null action, nothing opens, but the click has
        // already been reported above.
        if (mainService != null && !TextUtils.isEmpty(action)) {
            mainService.start(RuntimeContext.getContext(), action);
        }
    }

    public void onPushClick(String channelType, long pushId, long messageId, String action,
            String serviceType, int pushStyle, int pushType) {
        reportPushClick(channelType, pushId, messageId, action, serviceType, pushStyle, pushType);
    }

    /**
     * Posts the message under its message id; an unreadable message posts nothing.
     */
    public void showNotification(String channelType, long messageId, String msg, int pushType,
            HashMap<String, String> extend) {
        PushMessage message = PushMessageFactory.parse(messageId, msg, extend);
        Context context = RuntimeContext.getContext();
        // A missing app context ends the same way as an unreadable message: a log line and no
        // notification.
        if (message == null || context == null) {
            KLog.info(TAG, "no notification for message " + messageId);
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0 (API 26); creating a channel whose id already
        // exists does not reset its importance, so this may run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, FcmNotificationClickActivity.class);
        // NEW_TASK lets the activity start from the application context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pushId", message.pushId);
        intent.putExtra("messageId", messageId);
        intent.putExtra("action", message.action);
        intent.putExtra("serviceType", message.serviceType);
        intent.putExtra("pushStyle", message.pushStyle);
        intent.putExtra("pushChannelType", channelType);
        intent.putExtra("pushType", pushType);
        // The int cast keeps the low 32 bits of the message id; FLAG_UPDATE_CURRENT gives an
        // existing pending intent with that request code the new extras, and Android 12 (API 31)
        // requires a mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) messageId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.title)
                .setContentText(message.desc)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // setAutoCancel removes the notification once it is tapped.
        manager.notify((int) messageId, builder.build());
    }
}
