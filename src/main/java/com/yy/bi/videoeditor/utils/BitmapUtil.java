/*
 * Loads pictures from a content or file URI. decodeBitmap first reads only the size, then picks a
 * power-of-two sample factor so that the decoded picture stays at least the requested size. Any
 * failure gives null.
 */
package com.yy.bi.videoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Decodes pictures no larger than needed.
 */
public class BitmapUtil {

    /** The picture at uri, scaled down by powers of two to about maxWidth by maxHeight; null when unreadable. */
    public static Bitmap decodeBitmap(Context context, Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Reads only the width and height, with no pixels allocated.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The factor doubles while the next halving still meets both limits. For 4000x3000
            // with a limit of 1000x750: 2000x1500 passes, 1000x750 passes, and 500x375 fails, so
            // the factor is 4.
            while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth
                    && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
                options.inSampleSize *= 2;
            }
            // The first stream is used up by the size pass, so the picture is read again from a
            // new stream.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The whole picture at uri; null when unreadable. */
    public static Bitmap loadFromUri(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap loadFromFile(Context context, java.io.File file) {
        return loadFromUri(context, Uri.fromFile(file));
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
