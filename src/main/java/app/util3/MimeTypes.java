/*
 * A static lookup table from dotted file extensions to MIME types, filled once when the class
 * loads, plus a path-deleting helper.
 */
package app.util3;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes {

    /**
     * Keys include the leading dot and are lowercase. HashMap lookups are case-sensitive, so
     * ".JPG" or "jpg" find nothing. The map is public and mutable.
     */
    public static Map<String, String> MIME_TYPES = new HashMap<String, String>();

    static {
        MIME_TYPES.put(".zip", "application/zip");

        MIME_TYPES.put(".bmp", "image/bmp");
        MIME_TYPES.put(".gif", "image/gif");
        MIME_TYPES.put(".jpe", "image/jpeg");
        MIME_TYPES.put(".jpeg", "image/jpeg");
        MIME_TYPES.put(".jpg", "image/jpeg");
        MIME_TYPES.put(".png", "image/png");

        MIME_TYPES.put(".speex", "audio/speex");
        MIME_TYPES.put(".spx", "audio/speex");
        MIME_TYPES.put(".aud", "audio/speex");
    }

    /**
     * This only deletes whatever is at the path through FileUtil2; nothing here recreates the
     * directory.
     */
    public static void prepareDirectory(String directory) {
        FileUtil2.deleteFileByPath(directory);
    }

}
