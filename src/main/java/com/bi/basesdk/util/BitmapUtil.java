package com.bi.basesdk.util;

import android.graphics.Bitmap;

import app.util3.BitmapUtils;

/**
 * Saves a bitmap to a file in the given format and quality.
 */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    /**
     * False for a null bitmap or a file that can't be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        return BitmapUtils.saveBitmapWithFormat(bitmap, path, quality, format);
    }
}
