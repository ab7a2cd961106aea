package app.sdk.api.util;

import android.graphics.Bitmap;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.core.io.IoUtils;

/**
 * File writes and unzipping of the SDK.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Writes the bytes to the file, appending or replacing it, and creates its folders first when
     * asked; returns false when the write fails.
     */
    public static boolean writeBytes(File file, byte[] bytes, boolean append, boolean createParent) {
        File parent = file.getParentFile();
        if (createParent && parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(bytes);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Unzips the zip into the folder and returns the number of files written; 0 when it fails.
     */
    public static int unzip(String zipPath, String outDir) {
        int count = 0;
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            String root = new File(outDir).getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(outDir, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                count++;
            }
        } catch (IOException e) {
            return 0;
        }
        return count;
    }

    /**
     * Copies the rest of the input to the output and flushes it; neither stream is closed.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    /**
     * Encodes the bitmap in the format and quality given into the file at the path, creating its
     * folders first.
     */
    public static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("cannot encode " + path);
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        IoUtils.closeQuietly(closeable);
    }
}
