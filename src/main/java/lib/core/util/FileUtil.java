package lib.core.util;

import android.text.TextUtils;

import java.io.File;

import lib.core.util.gallery.GallerySaveUtils;

/**
 * File checks.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /**
     * A gallery entry (content address) counts as there; a path, when its file is.
     */
    public static boolean exists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return GallerySaveUtils.isGalleryPath(path) || new File(path).exists();
    }
}
