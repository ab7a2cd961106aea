package com.dralavo.commonutil.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.util3.FileUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the common utilities.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Copies source over dest, making dest's folder first; a failure throws and may leave a part of
     * dest behind.
     */
    public static void copyFile(File source, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** Deletes the file, or the folder with all it holds; false when something is left. */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /** Asks the media scanner to scan file, so that the gallery lists it. */
    public static void notifyMediaScanner(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /** Deletes the folder at path with all that it holds; a missing folder does nothing. */
    public static void deleteDir(String path) {
        FileUtil2.deleteDirWithFile(new File(path), true);
    }

    /** Makes the folder dir and unpacks the asset zipName into it. */
    public static void unzipAsset(Context context, String zipName, String dir) {
        FileUtil2.copyAssetFileAndUnzip(context, zipName, dir);
    }
}
