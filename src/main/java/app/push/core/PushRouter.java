/*
 * Turns a push message into a notification and maps a clicked push's action to what the app opens.
 * buildNotification is the shared core: it packs the message's action, ids and channel type into
 * an intent for the click activity, wrapped in a PendingIntent keyed by the message's notification
 * id. showDefaultNotification and showMultiStyleNotification both build through it with the push
 * manager's icon pair and post under that same id. The multi-style path first loads a picture
 * through loadBitmap, from a local file or a URL, and posts nothing when none comes back. Some
 * methods only forward under a second name.
 */
package app.push.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvirex.vfly.bean.PushMessage;
import com.midaza.push.DefaultNotificationClickActivity;
import com.midaza.push.PushManager;
import com.midaza.push.R;
import com.midaza.push.config.PushConfig;
import com.midaza.push.util.PushNotifyUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Where the push styles turn a push into a notification, and a clicked push's action into what the
 * app opens: the notification's click starts DefaultNotificationClickActivity with the message's
 * fields, which hands the action, marked as from a push, to the app.
 */
public final class PushRouter {

    /** The action marked as opened from a push. */
    public static String resolveAction(String action) {
        return PushNotifyUtil.INSTANCE.normalizeAction(action);
    }

    /**
     * Forwards to resolveAction, so both names give the same result.
     */
    public static String parseAction(String action) {
        return resolveAction(action);
    }

    public static String processAction(String action) {
        return resolveAction(action);
    }

    /**
     * Unlike the intent in buildNotification, this one carries only the action extra, with no push
     * or message ids.
     */
    public static Intent createClickIntent(String action) {
        return new Intent(PushConfig.getInstance().getContext(), DefaultNotificationClickActivity.class)
                .putExtra("action", action);
    }

    /** Each field of a push's JSON body by its text form. */
    public static Map<String, String> jsonToMap(JsonObject json) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            // JSON null fields are left out, so their keys are absent from the map rather than
            // mapped to null.
            if (!value.isJsonNull()) {
                // Primitives give their plain text, objects and arrays their JSON text:
                // {"a":"x","b":[1,2]} gives a=x and b=[1,2].
                map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return map;
    }

    public static NotificationCompat.Builder buildNotification(Context context, PushMessage message,
                                                               Class<?> clickActivity, int smallIcon, int largeIcon) {
        // The ids go in as strings; FcmPushHandler rebuilds the message from these same extras
        // when the notification is clicked.
        Intent intent = new Intent(context, clickActivity)
                .putExtra("action", message.action)
                .putExtra("pushId", String.valueOf(message.pushId))
                .putExtra("msgId", String.valueOf(message.msgId))
                .putExtra("channelType", message.channelType);
        // Using the notification id as the request code gives each notification its own
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras when that id repeats.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, message.createNotificationId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                context.getString(R.string.default_notification_channel_id))
                .setSmallIcon(smallIcon)
                .setContentTitle(message.title)
                .setContentText(message.desc)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // 0 means no large icon, since no resource has id 0.
        if (largeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
        }
        return builder;
    }

    public static NotificationCompat.Builder createNotificationBuilder(Context context, PushMessage message,
                                                                       Class<?> clickActivity, int smallIcon, int largeIcon) {
        return buildNotification(context, message, clickActivity, smallIcon, largeIcon);
    }

    public static void showDefaultNotification(PushMessage message) {
        Context context = PushConfig.getInstance().getContext();
        // first is the small icon and second the large one, matching buildNotification's parameter
        // order.
        Pair<Integer, Integer> icons = PushManager.INSTANCE.getNotificationIcons();
        notify(context, message, buildNotification(context, message, DefaultNotificationClickActivity.class,
                icons.first, icons.second));
    }

    /** Shows the push's own notification. */
    public static void handleMessage(PushMessage message) {
        showDefaultNotification(message);
    }

    /**
     * Shows a push with its multi-style picture; false when it has no picture to show.
     */
    public static boolean showMultiStyleNotification(PushMessage message) {
        PushMessage.MultiStyle multiStyle = message.multiStyle;
        if (multiStyle == null) {
            return false;
        }
        // bigPic is preferred; an empty one falls back to pic.
        String picUrl = TextUtils.isEmpty(multiStyle.bigPic) ? multiStyle.pic : multiStyle.bigPic;
        Bitmap bitmap = loadBitmap(picUrl, 84, 64);
        if (bitmap == null) {
            return false;
        }
        Context context = PushConfig.getInstance().getContext();
        Pair<Integer, Integer> icons = PushManager.INSTANCE.getNotificationIcons();
        NotificationCompat.Builder builder = buildNotification(context, message, DefaultNotificationClickActivity.class,
                icons.first, icons.second);
        // The custom view shows title, text and picture in place of the standard collapsed layout.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.multi_style_push_message_small_pic);
        views.setTextViewText(R.id.title_tv, message.title);
        views.setTextViewText(R.id.desc_tv, message.desc);
        views.setImageViewBitmap(R.id.pic_iv, bitmap);
        notify(context, message, builder.setCustomContentView(views));
        return true;
    }

    private static void notify(Context context, PushMessage message, NotificationCompat.Builder builder) {
        // Posting under the message's notification id replaces any notification already shown with
        // that id.
        NotificationManagerCompat.from(context).notify(message.createNotificationId(), builder.build());
    }

    /** A picture file scaled down to about width x height (dp); null when it can't be read. */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the bounds, without allocating pixels, so the sample size can
        // be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** A picture by URL (or a file path); null when it can't be loaded. */
    public static Bitmap loadBitmap(String url, int width, int height) {
        // An empty value or one not starting with http, which also covers https, is decoded as a
        // file path; an empty path gives null there.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return decodeBitmap(url, width, height);
        }
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The picture is scaled to exactly width*2 by height*2 without keeping its aspect: 84
            // by 64 gives 168 by 128.
            return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width * 2, height * 2, true);
        } catch (Exception e) {
            return null;
        }
    }

    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        // Doubles the sample while halving once more still leaves both sides at least twice the
        // target. A 1000x800 file at 84x64 (limits 168 and 128) goes 1 to 2 to 4, then stops
        // because 1000/8 = 125 is below 168, decoding to 250x200.
        while (options.outWidth / (sample * 2) >= width * 2 && options.outHeight / (sample * 2) >= height * 2) {
            sample *= 2;
        }
        return sample;
    }
}
