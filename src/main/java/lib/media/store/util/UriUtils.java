package lib.media.store.util;

import lib.base.common.MediaFileUtil;

/**
 * Tells an image file from other media before it goes to MediaStore.
 */
public final class UriUtils {
    private UriUtils() {
    }

    public static boolean isImageFile(String path) {
        return MediaFileUtil.isImage(path);
    }
}
