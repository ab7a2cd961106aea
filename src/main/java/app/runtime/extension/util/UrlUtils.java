package app.runtime.extension.util;

/**
 * URL helpers.
 */
public final class UrlUtils {
    /**
     * The last path segment of a URL without its query: "a/b/v.mp4?s=1" gives "v.mp4".
     */
    public static String getFileName(String url) {
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
