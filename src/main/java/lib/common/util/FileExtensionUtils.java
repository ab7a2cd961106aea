package lib.common.util;

/**
 * The extension of a file name, without its dot: "jpg" for "a/b.jpg", empty when there is none.
 */
public final class FileExtensionUtils {
    private FileExtensionUtils() {
    }

    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1) : "";
    }
}
