package lib.core.util.gallery;

import android.os.Build;

/**
 * Tells gallery entries (content addresses of the media store) from plain file paths.
 */
public final class GallerySaveUtils {
    private GallerySaveUtils() {
    }

    public static boolean isGalleryPath(String path) {
        return path != null && path.startsWith("content://");
    }

    public static boolean isGalleryImage(String path) {
        return isGalleryPath(path) && path.contains("/images/");
    }

    /**
     * Android 10 and later keep other apps' files behind the media store.
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
