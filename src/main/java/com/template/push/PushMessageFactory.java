package com.template.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.template.util.GsonUtil;

import java.util.Map;

/**
 * Builds a PushMessage from a message body (JSON) as it came from a push channel, and keeps
 * which messages the user has clicked.
 */
public final class PushMessageFactory {
    private static final String TAG = "PushMessageFactory";
    private static final String PREFS_CLICKED = "push_clicked_messages";

    private PushMessageFactory() {
    }

    /**
     * The message id is the channel's, not one the body carries. A null, empty or unreadable
     * body gives null.
     */
    public static PushMessage parse(long messageId, String message, Map<String, String> extend) {
        if (message == null || message.isEmpty()) {
            return null;
        }
        try {
            PushMessage pushMessage = GsonUtil.fromJson(message, PushMessage.class);
            if (pushMessage != null) {
                pushMessage.messageId = messageId;
            }
            return pushMessage;
        } catch (Exception e) {
            Log.e(TAG, "parse push message " + messageId + " failed", e);
            return null;
        }
    }

    public static PushMessage create(long messageId, String message, Map<String, String> extend) {
        return parse(messageId, message, extend);
    }

    public static void markMessageClicked(Context context, long messageId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_CLICKED, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(String.valueOf(messageId), true).apply();
    }
}
