/*
 * Broadcast receiver that ignores the intent's contents and hands every broadcast to
 * NetworkUtils2's network-change handling.
 */
package app.util3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkUtils2.handleNetworkChange(context);
    }

}
