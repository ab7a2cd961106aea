package com.template.util.http;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps files on disk: folders under the app's cache or files directory, on external
 * storage while it is mounted and in internal storage otherwise. The folders are not created here.
 */
public class DiskCache {

    public static File getCacheDir(Context context, String dir) {
        return getCacheDir(context, false, dir);
    }

    public static File getCacheDir(Context context, boolean internal, String dir) {
        File base = null;
        if (!internal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, dir);
    }

    public static File getExternalFilesDir(Context context, String dir) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, dir);
    }
}
