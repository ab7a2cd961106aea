/*
 * Loads images into image views and view backgrounds. Resource ids are decoded right away, with
 * power-of-two downsampling toward the ImageConfig's precision. Url loads for backgrounds go
 * through Glide, with an override size and a custom target that sets the background. Url loads
 * into a RecycleImageView are handed on to ImageLoader.
 */
package com.template.util.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.template.util.BasicConfig;
import com.template.util.image.ImageConfig;
import com.template.util.image.RecycleImageView;

/**
 * Loads app resources and images from an address at the size an ImageConfig gives.
 */
public final class ImageUtil {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private ImageUtil() {
    }

    public static int getBitmapSize(Bitmap bitmap) {
        // Counts the bytes allocated for the bitmap, which for a reused bitmap can exceed what its
        // current pixels need; a null bitmap gives 0.
        return bitmap == null ? 0 : bitmap.getAllocationByteCount();
    }

    /**
     * Decodes the resource, halving it while it is over twice the configured size; null when it
     * is no image.
     */
    public static BitmapDrawable getBitmapDrawableFromResource(int resId, ImageConfig imageConfig) {
        android.content.res.Resources resources = BasicConfig.getInstance().getAppContext().getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        int sampleSize = 1;
        if (imageConfig != null) {
            int width = imageConfig.getImagePrecision().getWidth();
            int height = imageConfig.getImagePrecision().getHeight();
            // Halving stops before either side would fall below the target. For example, a
            // 1000x800 source with a 200x200 target tries 2 (500x400) and 4 (250x200), then
            // rejects 8 (125x100), so sampleSize is 4. A null imageConfig keeps full size.
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        // The second pass decodes the pixels at the chosen power-of-two sample size, reusing the
        // same options.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
        // The decode gives null when the resource cannot be decoded, so callers may set a null
        // drawable, which clears the view.
        return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
    }

    public static void loadImageResource(int resourceId, RecycleImageView imageView, ImageConfig imageConfig) {
        imageView.setImageDrawable(getBitmapDrawableFromResource(resourceId, imageConfig));
    }

    public static void loadImageResource(String url, RecycleImageView imageView, ImageConfig imageConfig, int placeHolderResId) {
        ImageLoader.loadImage(url, imageView, imageConfig, placeHolderResId);
    }

    public static void loadImageBackgroundResource(int resourceId, View imageView, ImageConfig imageConfig) {
        imageView.setBackground(getBitmapDrawableFromResource(resourceId, imageConfig));
    }

    /**
     * Shows the placeholder as the background until the image has loaded.
     */
    public static void loadImageBackgroundResource(String url, View imageView, ImageConfig imageConfig, int placeHolderResId) {
        // A zero or negative id skips the placeholder, so the current background stays until the
        // load finishes.
        if (placeHolderResId > 0) {
            imageView.setBackgroundResource(placeHolderResId);
        }
        // Unlike the resource overloads, this path needs a non-null imageConfig.
        int width = imageConfig.getImagePrecision().getWidth();
        int height = imageConfig.getImagePrecision().getHeight();
        // Glide.with(view) ties the request to the view's lifecycle, and override makes Glide
        // decode at the configured size.
        Glide.with(imageView).load(url).override(width, height).into(new CustomViewTarget<View, Drawable>(imageView) {
            // Remembers the drawable this target set, so that clearing the request undoes only its
            // own background.
            private Drawable shown;

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // If something else has replaced the background since, it is left alone; Glide
                // passes the placeholder when the request is cleared.
                if (shown != null && view.getBackground() == shown) {
                    view.setBackground(placeholder);
                }
                shown = null;
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                shown = resource;
                view.setBackground(resource);
            }
        });
    }

    public static void loadImageBackgroundResource(String url, RecycleImageView imageView, ImageConfig imageConfig, int placeHolderResId) {
        // The cast selects the View overload, so this call does not recurse into itself.
        loadImageBackgroundResource(url, (View) imageView, imageConfig, placeHolderResId);
    }
}
