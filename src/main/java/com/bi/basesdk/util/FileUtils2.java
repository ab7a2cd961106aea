package com.bi.basesdk.util;

import android.content.Context;
import android.graphics.Bitmap;

import app.common.util.FileUtils;
import app.core.io.IoUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers of the base SDK: closing, copying, unpacking an asset zip and saving a bitmap.
 */
public final class FileUtils2 {
    private FileUtils2() {
    }

    public static void closeQuietly(Closeable closeable) {
        IoUtils.closeQuietly(closeable);
    }

    public static void copyFile(File from, File to) throws IOException {
        FileUtils.copyFile(from, to);
    }

    /** Unpacks the asset zip into the folder; false when it can't. */
    public static boolean unzipAssetFile(Context context, String assetName, String outputDir) {
        return com.yy.bi.videoeditor.utils.FileUtils2.unzipAssets(context, assetName, outputDir);
    }

    /**
     * Writes the bitmap to path in the given format and quality, making its folder; false when it
     * can't be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
