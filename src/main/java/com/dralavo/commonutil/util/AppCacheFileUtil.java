package com.dralavo.commonutil.util;

import android.content.Context;

import com.dralavo.commonutil.system.RuntimeContext;

import java.io.File;

/**
 * Folders of the app's cache, named by their callers.
 */
public final class AppCacheFileUtil {
    private AppCacheFileUtil() {
    }

    /**
     * The folder of that name in the external cache, or in the internal cache when no external
     * storage is mounted; it is created when missing.
     */
    public static File getCacheDir(String name) {
        Context context = RuntimeContext.INSTANCE.getApplicationContext();
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }

    /** The cache folder of that name, as {@link #getCacheDir}. */
    public static File getCacheFile(String name) {
        return getCacheDir(name);
    }
}
