/*
 * Treats a path as an image by its extension alone, without opening the file.
 */
package lib.base.common;

import java.util.Locale;

/**
 * Tells images from other media by the file's extension.
 */
public final class MediaFileUtil {
    private MediaFileUtil() {
    }

    public static boolean isImage(String path) {
        if (path == null) {
            return false;
        }
        // Locale.US keeps the lowercasing independent of the device locale.
        String lower = path.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".webp") || lower.endsWith(".bmp");
    }
}
