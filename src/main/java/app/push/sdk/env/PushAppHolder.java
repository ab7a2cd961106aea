package app.push.sdk.env;

import com.midaza.push.PushClickRouter;

import app.client.push.config.ClickCallback;

/**
 * Where the push styles find the app's click handling.
 */
public final class PushAppHolder {
    public static final PushAppHolder INSTANCE = new PushAppHolder();

    private final ClickCallback clickCallback = new PushClickRouter();

    public ClickCallback getClickCallback() {
        return clickCallback;
    }
}
