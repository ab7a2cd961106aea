package com.yy.skymedia;

import android.util.Log;

/**
 * Loads the SDK's native library once per process. A failed load is logged; the native methods
 * then throw UnsatisfiedLinkError when called.
 */
final class NativeLibraryLoader {
    private static final String TAG = "NativeLibraryLoader";
    private static boolean sLoaded = false;

    private NativeLibraryLoader() {
    }

    static synchronized void load() {
        if (sLoaded) {
            return;
        }
        sLoaded = true;
        load("skymedia");
    }

    static void load(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "loadLibrary " + libName + " failed: " + e.getMessage());
        }
    }
}
