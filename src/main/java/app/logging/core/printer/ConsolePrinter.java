/*
 * Sends one formatted line to Android's Log at the priority matching the level marker, using
 * source as the log tag; an unmatched marker prints nothing.
 */
package app.logging.core.printer;

import android.util.Log;

import app.logging.core.LogUtils;

public class ConsolePrinter {
    /**
     * LogUtils.format runs only for a matched level.
     */
    public static void printLine(String level, String source, Throwable throwable, String msg, Object... args) {
        if (level == "D/:") {
            Log.d(source, LogUtils.format(msg, args), throwable);
        } else if (level == "V/:") {
            Log.v(source, LogUtils.format(msg, args), throwable);
        } else if (level == "I/:") {
            Log.i(source, LogUtils.format(msg, args), throwable);
        } else if (level == "W/:") {
            Log.w(source, LogUtils.format(msg, args), throwable);
        } else if (level == "E/:") {
            Log.e(source, LogUtils.format(msg, args), throwable);
        }
    }
}
