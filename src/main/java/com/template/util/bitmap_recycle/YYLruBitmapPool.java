/*
 * Extends Glide's LruBitmapPool with optional debug logging on get and put, rejects non-positive
 * sizes before lookup, and forces memory trims to be at least background strength. Logging needs
 * both the static sDebug flag and a log level at or below debug. The config-set helper is a
 * standalone static method that no code here calls.
 */
package com.template.util.bitmap_recycle;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.template.util.BasicConfig;
import com.template.util.imageloader.ImageLoader;
import com.template.util.log.MLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class YYLruBitmapPool extends LruBitmapPool {
    /**
     * Computed once when the class loads; both the image loader switch and a debuggable build must
     * be on.
     */
    public static boolean sDebug = ImageLoader.sDebugSwitch  && BasicConfig.getInstance().isDebuggable();

    public YYLruBitmapPool(long maxSize) {
        super(maxSize);
    }

    public static Set<Bitmap.Config> getDefaultAllowedConfigs() {
        // All configs are allowed except HARDWARE
        Set<Bitmap.Config> configs = new HashSet<>(Arrays.asList(Bitmap.Config.values()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the set also contains null, so a null config counts as allowed.
            configs.add(null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            configs.remove(Bitmap.Config.HARDWARE);
        }
        return Collections.unmodifiableSet(configs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public synchronized Bitmap getDirty(int width, int height, Bitmap.Config config) {
        // Zero or negative sizes return null without reaching the parent pool, so callers must
        // handle null.
        if (width <= 0 || height <= 0) return null;
        final Bitmap bitmap = super.getDirty(width, height, config);
        if (bitmap != null && sDebug && !MLog.isLogLevelAboveDebug()) {
            MLog.debug("YYLruBitmapPool", "get bitmap:" + bitmap.getWidth() + " " + bitmap.getHeight());
        }
        return bitmap;
    }

    @Override
    public synchronized void put(Bitmap bitmap) {
        // Bitmaps above 1.5 MB are only logged differently; every bitmap is passed on to the pool
        if (bitmap != null && bitmap.getByteCount() > 1024 * 1024 * 1.5) {
            if (sDebug && !MLog.isLogLevelAboveDebug()) {
                MLog.debug("YYLruBitmapPool", "not add bitmap exLarge:" + bitmap.getByteCount());
            }
        } else {
            if (bitmap != null && sDebug && !MLog.isLogLevelAboveDebug()) {
                MLog.debug("YYLruBitmapPool", "add bitmap:" + bitmap.getWidth() + " " + bitmap.getHeight());
            }
        }

        // Runs for every bitmap, null included, so the size check above affects only logging; a
        // 1024x512 ARGB_8888 bitmap of 2,097,152 bytes exceeds 1,572,864 and is logged as exLarge
        // but still handed to the parent.
        super.put(bitmap);
    }

    @Override
    public void trimMemory(int level) {
        MLog.info("YYLruBitmapPool", "trimMemory, level=" + level);

        // Trim at least at the background level
        if (level >= 40) {
            super.trimMemory(level);
        } else {
            // A lower level such as 20 is raised to 40 before the parent trims.
            super.trimMemory(40);
        }
    }
}
