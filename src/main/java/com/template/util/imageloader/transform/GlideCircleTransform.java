/*
 * A Glide transformation that crops to the centred circle at the output size. It has no
 * parameters, so all instances compare equal and share one class-name cache key, which lets Glide
 * reuse cached results between them.
 */
package com.template.util.imageloader.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops an image to the circle in its centre.
 */
public class GlideCircleTransform extends YYBitmapTransformation {
    /**
     * The class-name bytes feed the disk cache key; changing them makes earlier circle-cropped
     * cache entries unreachable.
     */
    private static final byte[] ID = GlideCircleTransform.class.getName().getBytes(StandardCharsets.UTF_8);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }

    @Override
    public boolean equals(Object o) {
        // equals and hashCode match the parameterless cache key: any two instances are
        // interchangeable in Glide's memory cache.
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return GlideCircleTransform.class.getName().hashCode();
    }
}
