package com.bi.basesdk.util;

import android.content.Context;

import app.common.util.FileUtils;
import app.core.io.IoUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * File helpers of the base SDK: closing, copying and unpacking an asset zip.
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
}
