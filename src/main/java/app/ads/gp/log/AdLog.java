/*
 * Writes the ads module's info and debug messages straight to Android's Log.
 */
package app.ads.gp.log;

import android.util.Log;

/**
 * The ads module's log.
 */
public class AdLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
