/*
 * Handles a tap on a push notification. The activity builds the message from the launching
 * intent's extras. When the message has a positive push id, it reports the click and dispatches
 * it. It then passes the routed action to the registered click callback, if there is one, and
 * finishes without showing any content.
 */
package com.midaza.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.melvirex.vfly.bean.PushMessage;

import lib.base.api.callback.ClickCallback;
import lib.push.sdk.app.env.PushAppHolder;
import app.push.core.PushReporter2;
import app.push.core.PushRouter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 通知栏点击默认跳转的Activity
 */
public class DefaultNotificationClickActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window takes no touch input during the short time before finish runs.
        getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        );
        Intent intent = getIntent();
        if (intent != null) {
            this.handleIntent(intent);
        }
        // finish runs whether or not an intent was present, so the activity never stays on screen.
        finish();
    }

    public final void handleIntent(@NotNull Intent intent) {
        Bundle extras = intent.getExtras();
        PushMessage message = PushMessage.newBuilder(extras).build();
        String action = message.action;
        // A push id of zero or below skips reporting and dispatch, but the callback below still
        // gets the routed action.
        if (message != null && message.pushId > 0L) {
            PushReporter2.reportClick(message);
            PushReporter2.dispatchClick(message);
        }
        ClickCallback callback = PushAppHolder.getClickCallback();
        if (callback != null) {
            callback.onClick(PushRouter.route(action));
        }
    }

}
