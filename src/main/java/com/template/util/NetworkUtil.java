/*
 * Reports whether the device has a connected network, from the ConnectivityManager's active
 * network.
 */
package com.template.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helpers.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False for a null context, a missing manager, no active network, or one that is not yet
        // connected.
        return info != null && info.isConnected();
    }
}
