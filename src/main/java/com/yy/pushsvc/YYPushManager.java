package com.yy.pushsvc;

import android.content.Context;

/**
 * The push service's entry point; it keeps the application context that PushContentProvider hands
 * it when the process starts.
 */
public final class YYPushManager {
    private static final YYPushManager INSTANCE = new YYPushManager();
    private Context context;

    private YYPushManager() {
    }

    public static YYPushManager getInstance() {
        return INSTANCE;
    }

    public void intiContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
