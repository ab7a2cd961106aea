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

    /**
     * A remote path is an http or https address: it is not read from local storage.
     */
    public static boolean isRemotePath(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /**
     * The pickers filter media by file suffix; nothing in the app turns this off.
     */
    public static boolean isTypeFilterEnabled() {
        return true;
    }
}
