/*
 * Forwards presses of the home or recent-apps key to a HomeKeyListener, using the reason extra of
 * the close-system-dialogs broadcast. Other actions and reasons are ignored.
 */
package com.template.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tv.athena.klog.api.KLog;

/**
 * home键监听
 */

public class HomeKeyBroadcastReceiver extends BroadcastReceiver {
    private static String TAG = "HomeKeyBroadcastReceiver";

    private HomeKeyBroadcastReceiver.HomeKeyListener listener;
    /**
     * Holds the action of the most recent broadcast, even when no listener is set; nothing in this
     * class reads it back.
     */
    private String action = null;

    public HomeKeyBroadcastReceiver(HomeKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        action = intent.getAction();
        // With a null listener, the receiver only records the action and otherwise does nothing.
        if (listener == null) {
            return;
        }
        //监听android.intent.action.CLOSE_SYSTEM_DIALOGS广播，当home关闭的时候就会发出这个广播
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            //获取关闭原因
            String reason = intent.getStringExtra("reason");
            KLog.info(TAG, "homekey pressed reason: " + reason);
            //只关注 homekey 和 recentapps 的情况
            if (reason != null && (reason.equals("homekey") || reason.equals("recentapps"))) {
                listener.onHomeKeyPressed();
            }
        }
    }

    public interface HomeKeyListener {
        void onHomeKeyPressed();
    }
}
