package com.dralavo.router;

import android.content.Context;
import android.text.TextUtils;

/**
 * Opens an address from a list, a banner or a push: an in-app route where one matches, else the
 * in-app web page (RouterHelper).
 */
public final class Router {
    private Router() {
    }

    public static boolean openUri(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return false;
        }
        return RouterHelper.handleUrl(context, uri);
    }

    public static void navigate(Context context, String uri) {
        openUri(context, uri);
    }
}
