package lib.base.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The current network: -1 without a connected network, else tv.athena's type code (1 wifi, 2 2g,
 * 3 3g, 4 4g, 5 unknown).
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static int getNetworkType() {
        Context context = AppContextHolder.getInstance().getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return tv.athena.util.NetworkUtils.INSTANCE.getNetworkType(context);
    }
}
