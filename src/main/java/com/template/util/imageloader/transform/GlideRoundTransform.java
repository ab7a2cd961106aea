/*
 * Rounds corners using a radius derived from the incoming bitmap rather than from outWidth and
 * outHeight. Every instance is equal and shares one cache key.
 */
package com.template.util.imageloader.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds an image's corners, by a tenth of its shorter side.
 */
public class GlideRoundTransform extends YYBitmapTransformation {
    private static final byte[] ID = GlideRoundTransform.class.getName().getBytes(StandardCharsets.UTF_8);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // For example, a 300x200 bitmap gets radius 200/10 = 20px; a 5x5 bitmap gives 0, which is
        // raised to 1.
        return TransformationUtils.roundedCorners(pool, toTransform,
                Math.max(1, Math.min(toTransform.getWidth(), toTransform.getHeight()) / 10));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key leaves out the radius because the radius depends only on the bitmap being
        // transformed, which Glide already keys separately.
        messageDigest.update(ID);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform;
    }

    @Override
    public int hashCode() {
        return GlideRoundTransform.class.getName().hashCode();
    }
}
