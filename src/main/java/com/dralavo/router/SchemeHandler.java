package com.dralavo.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands URLs of other apps' schemes (not the web and not this app's own "vfly" routes) to the app
 * that opens them.
 */
public final class SchemeHandler {
    private SchemeHandler() {
    }

    public static boolean handle(Context context, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || scheme.startsWith("http") || "vfly".equals(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
