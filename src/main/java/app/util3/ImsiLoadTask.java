/*
 * A Runnable that reads the IMSI through TelephonyUtils2 using its context field. When a non-null
 * value comes back, it stores the value in TelephonyUtils2's static field and persists it to
 * CommonPrefs under common_sharedpref_imsi.
 */
package app.util3;

import android.content.Context;

import app.core.pref.CommonPrefs;

public final class ImsiLoadTask implements Runnable {

    /**
     * Set this before run is executed; it is passed straight to readImsi.
     */
    public Context context;

    @Override public void run() {

        final String imsi = TelephonyUtils2.readImsi(context);
        if (imsi != null) {
            TelephonyUtils2.setImsi(imsi);

            CommonPrefs.getInstance().putString(
                    "common_sharedpref_imsi", TelephonyUtils2.getImsi());
        }
    }
}
