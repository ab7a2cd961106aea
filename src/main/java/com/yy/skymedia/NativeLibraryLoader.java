package com.yy.skymedia;

import android.util.Log;

/**
 * Loads the SDK's native library once per process. A failed load is logged and remembered; the
 * native methods then throw UnsatisfiedLinkError when called.
 */
final class NativeLibraryLoader {
    private static final String TAG = "NativeLibraryLoader";
    private static boolean sLoaded = false;
    private static boolean sLoadSuccess = false;

    private NativeLibraryLoader() {
    }

    static synchronized boolean load() {
        if (!sLoaded) {
            sLoaded = true;
            try {
                System.loadLibrary("skymedia");
                sLoadSuccess = true;
            } catch (UnsatisfiedLinkError e) {
                Log.e(TAG, "loadLibrary skymedia failed: " + e.getMessage());
            }
        }
        return sLoadSuccess;
    }
}
