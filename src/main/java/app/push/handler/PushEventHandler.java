package app.push.handler;

import android.content.Intent;

import com.midaza.push.processor.DefaultPushCallback;

import app.push.core.handler.PushProcessor;

/**
 * The base of the push styles that PushKeys registers: each style overrides the pushes it handles,
 * and the click intent under the name its version gives it (handleClickIntent or
 * parseNotification); the others do nothing.
 */
public abstract class PushEventHandler extends DefaultPushCallback implements PushProcessor {
    @Override
    public boolean handleIntent(Intent intent) {
        return handleClickIntent(intent);
    }

    /** True when this style opened the clicked push's action. */
    public boolean handleClickIntent(Intent intent) {
        return parseNotification(intent);
    }

    public boolean parseNotification(Intent intent) {
        return false;
    }
}
