package com.midaza.push;

import android.content.Context;
import android.content.Intent;

import com.midaza.push.config.PushConfig;
import com.melvirex.vfly.config.StringCallback;

/**
 * Opens a clicked push: its action goes to the app's message callback (PushActionConfig), and a
 * click intent is started from the app's context.
 */
public final class PushClickRouter implements app.user.api.service.ClickCallback,
        app.client.push.config.ClickCallback, app.bridge.api.service.ClickCallback {

    @Override
    public void onPushClick(String action) {
        onClick(action);
    }

    public void onAction(String action) {
        onClick(action);
    }

    @Override
    public void onClick(String action) {
        StringCallback callback = PushConfig.getInstance().getMessageCallback();
        if (callback != null && action != null) {
            callback.accept(action);
        }
    }

    @Override
    public void onClick(Intent intent) {
        Context context = PushConfig.getInstance().getContext();
        if (context != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
