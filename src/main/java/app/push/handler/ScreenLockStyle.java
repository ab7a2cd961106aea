/*
 * Handles lock-screen push messages. On Android P or below, the UTF-8 body is parsed as a JSON
 * object and passed with the context, channel type and message id to dealScreenPushMsg. On newer
 * versions the message is only logged and then dropped. Clicks are only logged as an event, and
 * handleClickIntent returns false without reading the intent.
 */
package app.push.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midaza.push.lockscreen.ScreenPushMsgUtilsKt;

import java.util.Map;

import app.common.util.stat.event.EventLogger;
import app.klog.api.KLog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScreenLockStyle extends PushEventHandler {
    public final String TAG = "ScreenLockStyle";

    @Override
    public boolean handleClickIntent(@NotNull Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        return false;
    }

    @Override
    public void onNotificationClicked(long pushId, @Nullable byte[] msgBody, @Nullable String channelType, @Nullable Context context, int noticeId){
        EventLogger.getInstance().logEvent("OnNotificationClicked", "ScreenLockStyle");

    }

    @Override
    public void onPushMessageReceived(long msgId, @Nullable  byte[] msgBody, @Nullable String channelType, @Nullable Context ctx, @Nullable Map<String,String> msgData){
        // Logs whether SDK_INT is above P. The condition below uses the same test, so messages on
        // those versions do nothing further.
        KLog.info(TAG, "android >10:" + (Build.VERSION.SDK_INT > Build.VERSION_CODES.P));
        if (msgBody != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            String body = new String(msgBody, Charsets.UTF_8);
            JsonObject msgJson = null;

            // A parse failure or a non-object root is logged, and dealScreenPushMsg is not run.
            try {
                JsonParser jsonParser = new JsonParser();
                JsonElement parse = jsonParser.parse(body);
                Intrinsics.checkNotNullExpressionValue(parse, "JsonParser().parse(body)");
                msgJson = parse.getAsJsonObject();
            } catch (Exception e) {
                KLog.info(TAG, "invalid screen push body: " + e);
                return;
            }

            // msgJson is non-null here because every parse failure returned above. ctx and
            // channelType are passed on without a null check.
            ScreenPushMsgUtilsKt.dealScreenPushMsg(ctx, channelType, msgId, msgJson);
        }

    }

}
