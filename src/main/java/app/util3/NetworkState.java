package app.util3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dralavo.commonutil.system.RuntimeContext;

/**
 * The type of the network the device is connected on.
 */
public class NetworkState {

    /**
     * ConnectivityManager's TYPE_* of the connected network, or -1 when there is none.
     */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeContext.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
