// Stand-in for the maker's push SDK (com.yy.pushsvc.YYPush): the SDK's own notifications and its
// analytics uploads; the push service is not rebuilt, so it shows no notification to remove and
// uploads no event.
package com.yy.pushsvc;

import android.content.Context;
import android.content.Intent;

public class YYPush {
    private static final YYPush instance = new YYPush();

    public static YYPush getInstance() {
        return instance;
    }

    public void removeNotification(Intent intent) {
    }

    public void uploadClickEvtToHiido(Context context, String channelType, long msgId, long pushId) {
    }

    public void uploadNotificationShowEvtToHiido(Context context, String channelType, long msgId, long pushId, boolean isInner) {
    }
}
