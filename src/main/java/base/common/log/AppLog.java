/*
 * Writes to the Android log; String.valueOf turns a null message or throwable into the text null
 * instead of failing.
 */
package base.common.log;

import android.util.Log;

public class AppLog {

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
