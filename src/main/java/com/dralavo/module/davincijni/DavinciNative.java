package com.dralavo.module.davincijni;

import android.graphics.Bitmap;

import org.jetbrains.annotations.Nullable;

public class DavinciNative {
    static {
        // Runs once, on first use of the class. Every native method below needs davinci_jni loaded
        // before its first call.
        System.loadLibrary("davinci_jni");
    }

    public native static String getVersion();

    /**
     * Create rect.
     * @param mask mask bitmap
     * @return rect for the mask.
     */
    public native static int[] getRect(Bitmap mask);

    /**
     * Create nice mask.
     * @param mask mask bitmap
     * @return error code.
     */
    public native static int niceMask(@Nullable Bitmap mask, int rectLeft, int rectTop, int kernalSize);

    /**
     * Edge smooth.
     * @param mask mask bitmap
     * @return error code.
     */
    public native static int edgeSmooth(Bitmap mask, int rectLeft, int rectTop);
}
