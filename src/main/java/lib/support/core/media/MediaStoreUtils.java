package lib.support.core.media;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import lib.base.common.gallery.GallerySaveUtils;

/**
 * Whether files may be handed on by their path, and copying a video into MediaStore where not.
 */
public final class MediaStoreUtils {
    private MediaStoreUtils() {
    }

    public static boolean isLegacyStorage() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Environment.isExternalStorageLegacy();
    }

    /**
     * Copies the video at path into folder of the Movies collection; null when the copy fails.
     */
    public static Uri copyToMediaStore(String path, String displayName, String folder) {
        return GallerySaveUtils.insertVideo(path, displayName, folder);
    }
}
