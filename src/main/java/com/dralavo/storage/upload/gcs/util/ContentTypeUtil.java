package com.dralavo.storage.upload.gcs.util;

import java.io.File;
import java.net.URLConnection;

/**
 * The content type an upload declares for a file, from its name; unknown names are sent as plain
 * bytes.
 */
public final class ContentTypeUtil {
    private ContentTypeUtil() {
    }

    public static String getContentType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type != null ? type : "application/octet-stream";
    }
}
