// Stand-in for Huawei Mobile Services' push receiver (com.huawei.hms.support.api.push.PushReceiver,
// not on Maven Central): the base of an app's HMS push receiver. HMS push is not rebuilt, so no
// token, message, event or state reaches it: it hands nothing on.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN,
        PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle bundle) {
    }

    public void onPushState(Context context, boolean state) {
    }

    public void onToken(Context context, String token, Bundle bundle) {
    }
}
