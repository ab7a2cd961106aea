// Stand-in for the maker's push SDK (com.yy.pushsvc.bridge.IPushCallback): what the host app is
// told of push messages, notifications, tokens and account binding.
package com.yy.pushsvc.bridge;

import android.content.Context;

import org.json.JSONArray;

import java.util.Map;

public interface IPushCallback {
    void onAppBindRes(int pushId, String account, Context context);

    void onAppUnbindRes(int pushId, String account, Context context);

    void onNotificationArrived(long msgID, byte[] payload, String channelType, Context context, int notifyType);

    void onNotificationClicked(long msgID, byte[] payload, String channelType, Context context, int notifyType);

    void onPushMessageReceived(long msgID, byte[] msgBody, String channelType, Context context, Map<String, String> msgData);

    void onTokenReceived(String tokenType, byte[] token, boolean isAppToken, Context context);

    /** Unread messages of a tag that the push server holds; none arrives, as no push server runs. */
    default void onPushUnreadMsgReceived(Context context, String tag, JSONArray infos) {
    }

    /** A shown notification was cancelled; none is shown here. */
    default void onNotificationCancel(long msgID, byte[] payload, String channelType, Context context) {
    }
}
