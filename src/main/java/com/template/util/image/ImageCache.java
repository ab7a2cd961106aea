/*
 * Keeps decoded drawables in an LRU cache whose size is counted in bytes. Reads, adds and removals
 * go straight to the LruCache, and the two clean methods free all of it or about half of it when
 * memory runs low.
 */
package com.template.util.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The in-memory cache of decoded images, by key, sized to an eighth of the app's memory.
 */
public class ImageCache {

    private final LruCache<String, BitmapDrawable> mMemCache;

    public ImageCache(Context context) {
        // Example: a 256 MB heap limit gives a 32 MB cache. The min keeps the byte count within
        // int.
        int maxSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        mMemCache = new LruCache<String, BitmapDrawable>(maxSize) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Counted in bytes to match maxSize. A drawable without a bitmap counts as 1, so
                // it still takes a slot.
                return value.getBitmap() == null ? 1 : value.getBitmap().getAllocationByteCount();
            }
        };
    }

    public BitmapDrawable getBitmapFromMemCache(String key) {
        return mMemCache.get(key);
    }

    public void addBitmapToCache(String key, BitmapDrawable drawable) {
        // LruCache.put throws on null, so a null key or drawable is ignored instead.
        if (key != null && drawable != null) {
            mMemCache.put(key, drawable);
        }
    }

    public void removeBitmapFromCache(String key) {
        if (key != null) {
            mMemCache.remove(key);
        }
    }

    public void cleanMemCache() {
        mMemCache.evictAll();
    }

    public void cleanHalfMemCache() {
        // size() is the current byte total, so this trims to half of the current use, least
        // recently used first.
        mMemCache.trimToSize(mMemCache.size() / 2);
    }
}
