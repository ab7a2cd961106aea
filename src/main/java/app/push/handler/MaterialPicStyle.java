/*
 * Shows a push message as a notification with a small custom layout, using the optional
 * material_pic, custom_title and custom_desc fields of its JSON body. onPushMessageReceived parses
 * the body, reports the show and calls showMaterialPicNotification. That method fills the title
 * and description into a RemoteViews and passes it with the builder to a PicLoadTask on a
 * background thread. PicLoadTask picks and decodes a picture, then a PicSetTask on the main thread
 * sets the image and posts the notification through showNotification. handleClickIntent rebuilds a
 * PushMessage from the click intent's extras and routes its action to the app's click callback.
 */
package app.push.handler;

import android.annotation.SuppressLint;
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

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.bridge.api.bean.SimpleUserProfile;
import app.bridge.api.service.ClickCallback;
import app.bridge.api.service.MaterialPicCache;
import app.bridge.api.service.UserProfileProvider;
import app.common.util.stat.event.EventLogger;
import app.common.util.thread.TaskExecutor;
import app.push.core.PushReporter2;
import app.push.core.PushRouter;
import app.push.lib.env.PushAppEnv;
import app.klog.api.KLog;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.util.RuntimeInfo;

public final class MaterialPicStyle extends PushEventHandler {
    public final String TAG = "MaterialPicStyle";

    // Accessors used by PicLoadTask and PicSetTask
    public static final String getCachedPicPath(MaterialPicStyle style, String defaultPath) {
        // Delegates to pickRandomCachedPic, so defaultPath is returned only when the cache yields
        // no non-empty path.
        return style.pickRandomCachedPic(defaultPath);
    }

    public static final void postNotification(MaterialPicStyle style, PushMessage pushMessage, NotificationCompat.Builder builder) {
        // PicSetTask calls this only after it has set the custom content view on the builder.
        style.showNotification(pushMessage, builder);
    }

    /**
     * Returns true only when the extras rebuild into a message with a non-empty action. A missing
     * extras bundle or an empty action returns false and reports no click.
     */
    @Override
    public boolean handleClickIntent(@NotNull Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        Bundle bundle = intent.getExtras();
        PushMessage pushMessage = null;
        if (bundle != null) {
            // Every non-null extra is copied as text through getBundleString, so non-string extras
            // such as numbers arrive in their toString form.
            Map<String, String> msgInfo = new HashMap<>();

            for(String key: bundle.keySet()){
                Intrinsics.checkNotNullExpressionValue(bundle, "bundle");
                Intrinsics.checkNotNullExpressionValue(key, "key");
                String value = getBundleString(bundle, key);
                if (value != null) {
                    msgInfo.put(key, value);
                }
            }
            // Written after the loop, so it overwrites any "from" extra the intent carried.
            msgInfo.put("from", "1");
            pushMessage = PushMessage.newBuilder(msgInfo).build();
            String uri = pushMessage.action;
            if (!TextUtils.isEmpty(uri)) {
                KLog.infoFormat("whs", "onClickNotification channel=%s action=%s", new Object[]{"fcm", uri});
                Intrinsics.checkNotNullExpressionValue(pushMessage, "message");
                // The click is reported before the callback check, so it is reported even when no
                // callback is registered.
                PushReporter2.dispatchClick(pushMessage);
                ClickCallback clickCallback = PushAppEnv.INSTANCE.getClickCallback();
                if (clickCallback != null) {
                    Intrinsics.checkNotNullExpressionValue(uri, "action");
                    // The callback receives a new intent built from the action, not the
                    // notification intent passed in.
                    Intent intentInner = PushRouter.createClickIntent(uri);
                    clickCallback.onClick(intentInner);
                }
                return true;
            } else {
                KLog.warnFormat("whs", "onClickNotification title=%s 跳转地址为空", new Object[]{"fcm"});
            }
        }
        return false;
    }

    /**
     * By default the text is the message's own title and desc. A custom title or desc replaces it
     * only when it contains "$$" and a profile with a non-empty nickname exists. For example, "Hi
     * $$" with nickname "Ann" gives "Hi Ann". A custom text without "$$" is ignored.
     */
    public final void showMaterialPicNotification(PushMessage pushMessage, String title, String desc, String picPath) {
        final String TAG = this.TAG;
        Thread thread = Thread.currentThread();
        Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
        KLog.info(TAG, "dealMaterialPicMsg , currentThread name:" + thread.getName());
        SimpleUserProfile simpleUserProfile = null;
        UserProfileProvider userProfileProvider = PushAppEnv.INSTANCE.getProfileProvider();
        if (userProfileProvider != null) {
            simpleUserProfile = userProfileProvider.getSimpleUserProfile();
        }
        String titleStr = pushMessage.title;
        String descStr = pushMessage.desc;
        // "$$" in the custom title and description is replaced by the user's nickname
        if (simpleUserProfile != null) {
            if (title != null && StringsKt.contains(title, "$$", false) && !TextUtils.isEmpty(simpleUserProfile.getNickname())) {
                String nickname = simpleUserProfile.getNickname();
                if (nickname != null) {
                    titleStr = StringsKt.replace(title, "$$", nickname, true);
                } else {
                    titleStr = null;
                }
            }
            if (desc != null && StringsKt.contains(desc, "$$", false) && !TextUtils.isEmpty(simpleUserProfile.getNickname())) {
                String nickname = simpleUserProfile.getNickname();
                if (nickname != null) {
                    descStr = StringsKt.replace(desc, "$$", nickname, true);
                } else {
                    descStr = null;
                }
            }

        }
        Context context = RuntimeInfo.getAppContext();
        // The pair holds the small and large icon resource ids, which are unboxed from Number.
        Pair icons = PushManager.INSTANCE.getNotificationIcons();
        Intrinsics.checkNotNullExpressionValue(icons.first, "icons.first");
        int smallIcon = ((Number)icons.first).intValue();
        Intrinsics.checkNotNullExpressionValue(icons.second, "icons.second");
        int largeIcon = ((Number)icons.second).intValue();
        NotificationCompat.Builder builder = PushRouter.buildNotification(context, pushMessage,
            DefaultNotificationClickActivity.class, smallIcon, largeIcon);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.multi_style_push_message_small_pic);
        views.setTextViewText(R.id.title_tv, titleStr);
        // The check reads the message's own desc, not descStr, so a custom desc is shown only when
        // pushMessage.desc is also non-empty. Otherwise desc_tv keeps the layout's text.
        if (!TextUtils.isEmpty(pushMessage.desc)) {
            views.setTextViewText(R.id.desc_tv, descStr);
        }
        // Loading runs off the calling thread, so this method returns before anything is posted.
        // The notification appears only after PicLoadTask and then PicSetTask have run.
        TaskExecutor.runOnBackground(new PicLoadTask(this, picPath, views, builder, pushMessage));
    }

    /**
     * A random file from the picture cache takes priority over defaultPath, which is the message's
     * material_pic and may be null. defaultPath is used only when there is no cache provider, the
     * cache is empty, or the chosen file gives an empty path.
     */
    public final String pickRandomCachedPic(String defaultPath) {
        MaterialPicCache materialPicCache = PushAppEnv.INSTANCE.getPicCache();
        Collection<File> list = null;
        if (materialPicCache != null) {
            list = materialPicCache.getCachedFiles();
        }
        String path = null;
        if (!(list == null || list.isEmpty())) {
            File file = CollectionsKt.random(list, Random.Default);
            if (file != null) {
                path = file.getAbsolutePath();
            }
        }
        if (!TextUtils.isEmpty(path)) {
            return path;
        } else {
            return defaultPath;
        }
    }

    /**
     * Returns null for an absent key or a null value. Any non-string value is returned in its
     * string form, so an Integer 5 becomes "5".
     */
    public final String getBundleString(Bundle bundle, String key) {
        Object value = bundle.get(key);
        if (value != null) {
            Intrinsics.checkNotNullExpressionValue(value, "bundle.get(key) ?: return null");
            if (!(value instanceof String)) {
                return value.toString();
            }
            return (String)value;
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    public final void showNotification(PushMessage pushMessage, NotificationCompat.Builder builder) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(RuntimeInfo.getAppContext());
        Intrinsics.checkNotNullExpressionValue(notificationManagerCompat, "NotificationManagerCompat.from(context)");
        int notificationId = pushMessage.createNotificationId();
        if (pushMessage.pushGroup == -1) {
            builder.setGroup(String.valueOf(pushMessage.pushId));
        }
        notificationManagerCompat.notify(notificationId, builder.build());
    }

    @Override
    public void onNotificationClicked(long pushId, @Nullable byte[] msgBody, @Nullable String channelType, @Nullable Context context, int noticeId){
        EventLogger.getInstance().logEvent("OnNotificationClicked", "MaterialPicStyle");
    }

    @Override
    public void onPushMessageReceived(long msgId, @Nullable byte[] msgBody, @Nullable String channelType, @Nullable Context ctx, @Nullable Map<String, String> msgData){
        if(msgBody != null){
            String bodyText = new String(msgBody, Charsets.UTF_8);
            KLog.info( this.TAG,"override fun onPushMessageReceived, msgBody = " + bodyText);
            JsonObject json = null;
            try {
                JsonParser jsonParser = new JsonParser();
                JsonElement parse = jsonParser.parse(bodyText);
                Intrinsics.checkNotNullExpressionValue(parse, "JsonParser().parse(body)");
                json = parse.getAsJsonObject();
            } catch (Exception e) {
                // Parse failures, including a root that is not an object, are dropped without a
                // log.
                json = null;
            }
            if (json != null) {
                // The three custom fields are optional; an absent key, a JSON null or a non-text
                // value leaves its value null.
                JsonElement materialPic = json.get("material_pic");
                String picPath = null;
                if (materialPic != null && materialPic.isJsonPrimitive()) {
                    picPath = materialPic.getAsString();
                }

                JsonElement customTitle = json.get("custom_title");
                String title = null;
                if (customTitle != null && customTitle.isJsonPrimitive()) {
                    title = customTitle.getAsString();
                }

                JsonElement customDesc = json.get("custom_desc");
                String desc = null;
                if (customDesc != null && customDesc.isJsonPrimitive()) {
                    desc = customDesc.getAsString();
                }

                // The builder reads the raw body text again, separately from the JsonObject parsed
                // above.
                PushMessage.Builder builder = PushMessage.newBuilder(bodyText);
                builder.setMsgId(msgId);
                builder.setChannelType(channelType);
                PushMessage pushMessage = builder.build();
                if (pushMessage != null) {
                    // dispatchShow runs for every built message, before the action check.
                    // reportShow additionally needs a context and enabled notifications.
                    PushReporter2.dispatchShow(pushMessage);
                    if (pushMessage.action != null) {
                        if (PushAppEnv.INSTANCE.getContext() != null) {
                            Context context = PushAppEnv.INSTANCE.getContext();
                            Intrinsics.checkNotNull(context);
                            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                                PushReporter2.reportShow(pushMessage);
                            }
                        }
                        // The notification is attempted even when the context is missing or
                        // notifications are disabled. Only the show report depends on those
                        // conditions.
                        this.showMaterialPicNotification(pushMessage, title, desc, picPath);
                    }
                }
            }
        }
    }
}
