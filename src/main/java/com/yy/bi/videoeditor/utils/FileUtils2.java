package com.yy.bi.videoeditor.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers of the video editor.
 */
public class FileUtils2 {

    private static String rootPath;

    /** Sets the folder that the editor's own files go under. */
    public static void init(String root) {
        rootPath = root;
    }

    /** The editor's cache folder: under the root that init set, else the app's cache folder. */
    public static File getCacheDir(Context context) {
        return rootPath != null ? new File(rootPath) : context.getCacheDir();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean mkdirs(String path) {
        return makeDirs(new File(path));
    }

    /** The file's text in UTF-8; null when it can't be read. */
    public static String readText(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void copyFile(String source, String dest) throws IOException {
        prepareFile(dest);
        try (InputStream in = new java.io.FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
        }
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    public static boolean makeDirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /** Makes the file's folder and removes any file already at path, so that it can be written anew. */
    public static void prepareFile(String path) {
        File file = new File(path);
        makeDirs(file.getParentFile());
        deleteFile(file);
    }

    /** Writes the text to the file in UTF-8, making its folder; false when it can't be written. */
    public static boolean writeToFile(String path, String text) {
        prepareFile(path);
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Unpacks a zip of the app's assets into the folder; false when it is missing or broken, in
     * which case the folder is removed again.
     */
    public static boolean unzipAssets(Context context, String assetName, String outputDir) {
        File root = new File(outputDir);
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(assetName))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(zip, out);
                }
            }
            return true;
        } catch (IOException e) {
            tv.athena.klog.api.KLog.error("FileUtils2", "unzip " + assetName + " failed: " + e);
            delete(root);
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
