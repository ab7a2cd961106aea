package com.template.util.videocropper;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * Storage checks of the crop screen.
 */
public class VCUtils {

    /**
     * The space left where the cropped video is cached (the external cache dir, else the internal
     * one), in MB.
     */
    public static long getSDCacheAvailableSize(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        StatFs statFs = new StatFs(dir.getAbsolutePath());
        return statFs.getAvailableBytes() / (1024 * 1024);
    }
}
