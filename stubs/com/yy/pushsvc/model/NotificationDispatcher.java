// Stand-in for the maker's push SDK (com.yy.pushsvc.model.NotificationDispatcher): hands a message
// that a vendor's push channel delivered to the SDK's dispatcher as a push message of that channel.
package com.yy.pushsvc.model;

import android.content.Context;
import android.content.Intent;

import com.yy.pushsvc.bridge.YYPushMsgDispacher;

public class NotificationDispatcher {

    public static boolean dispacthMsg(Context context, String channelType, String msg) {
        Intent intent = new Intent()
                .putExtra("payload", msg.getBytes())
                .putExtra("ChannelType", channelType);
        YYPushMsgDispacher.getInstance().dispatch(context, intent);
        return true;
    }
}
