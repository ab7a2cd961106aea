/*
 * Stream-copies files and deletes files or whole directory trees.
 */
package app.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static void copyFile(File src, File dest) throws IOException {
        // try-with-resources closes both streams even when a read or write throws. dest is created
        // or truncated before the first byte is copied.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static boolean deleteFile(File file) {
        // A null file gives false and does not throw.
        return file != null && file.delete();
    }

    /**
     * Deletes the file, or the folder with all it holds; true when nothing of it is left.
     */
    public static boolean deleteRecursively(File file) {
        // listFiles returns null for a plain file or an unreadable folder, so the loop runs only
        // for directories it can list.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // The children's results are ignored; a child that stays behind leaves the folder
                // non-empty, so its delete below fails.
                deleteRecursively(child);
            }
        }
        // A path that was already missing also gives true, because delete() fails but exists() is
        // false.
        return file.delete() || !file.exists();
    }
}
