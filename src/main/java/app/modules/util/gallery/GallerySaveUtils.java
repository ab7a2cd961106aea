package app.modules.util.gallery;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Helpers for media that may be named by a plain file path or by a URI string.
 */
public class GallerySaveUtils {

    /**
     * A URI string carries a scheme ("content://...", "file://..."); a plain file path has none.
     */
    public static boolean isUriString(String path) {
        return !TextUtils.isEmpty(path) && Uri.parse(path).getScheme() != null;
    }
}
