/*
 * Invisible trampoline for notification taps. On create or on a new intent, it reads the push
 * extras, records the click and closes at once. Its window is not touchable, and any touch that
 * still arrives finishes it. It subscribes to Sly on create and unsubscribes on destroy.
 */
package com.template.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class FcmNotificationClickActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv.athena.core.sly.Sly.Companion.subscribe(this);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        );
        handleIntentExtras();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tv.athena.core.sly.Sly.Companion.unSubscribe(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes handleIntentExtras read the new intent's extras instead of those from
        // the original launch.
        setIntent(intent);
        handleIntentExtras();
        finish();
    }

    private void handleIntentExtras() {
        if (getIntent() == null) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        // Missing keys read as 0 or null, so a click is recorded only when messageId is positive
        // and action is non-empty; the other values are passed on unchecked.
        long pushId = extras.getLong("pushId");
        long messageId = extras.getLong("messageId");
        String action = extras.getString("action");
        String serviceType = extras.getString("serviceType");
        int pushStyle = extras.getInt("pushStyle");
        String pushChannelType = extras.getString("pushChannelType");
        int pushType = extras.getInt("pushType");

        if (messageId > 0 && !TextUtils.isEmpty(action)) {
            PushMessageFactory.markMessageClicked(this, messageId);

            ClickEventReporter.getInstance().reportPushClick(pushChannelType, pushId, messageId, action, serviceType, pushStyle, pushType);
        }
    }

    /**
     * Consuming every touch and finishing means a stray touch closes the activity instead of
     * reaching its content.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        this.finish();
        return true;
    }

    public static class NoOpCallback implements tv.athena.core.sly.SlyMessage {

    }
}
