/*
 * Loads the native mfjpegturbo library, logging success, or logging the link error's message
 * instead of letting the error propagate.
 */
package org.zaltalix.turbojpeg;

import android.util.Log;

public final class TJLoader {

    /**
     * Loads turbojpeg library.
     */
    public static void load() {
        try {
            System.loadLibrary("mfjpegturbo");
            Log.i("TJLoader", " loadLibrary mfjpegturbo success.");
        } catch (UnsatisfiedLinkError error) {
            Log.e("TJLoader", " loadLibrary mfjpegturbo Exception: " + error.getMessage());
        }
    }
}
