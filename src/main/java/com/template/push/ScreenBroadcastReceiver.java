/*
 * Forwards screen-on, screen-off and user-present broadcasts to the listener given at
 * construction; other actions and a null listener are ignored. Which of these actions arrive
 * depends on the filter the receiver is registered with.
 */
package com.template.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ScreenBroadcastReceiver extends BroadcastReceiver {
    private static String TAG = "ScreenBroadcastReceiver";
    /**
     * Overwritten with each received action.
     */
    private String action = null;
    private ScreenStateListener listener;

    public ScreenBroadcastReceiver(ScreenStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        action = intent.getAction();
        if (listener == null) {
            return;
        }

        // Calling equals on the constant also handles a null action.
        if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
            Log.i(TAG, "screen open");
            listener.onScreenOn();
        }
        else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
            Log.i(TAG, "locked");
            listener.onScreenOff();
        }
        else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
            Log.i(TAG, "unlock");
            listener.onUserPresent();
        }
    }

    /**
     * Each callback runs inside onReceive, on the thread that delivers the broadcast.
     */
    public interface ScreenStateListener {
        void onScreenOn();
        void onScreenOff();
        void onUserPresent();
    }
}
