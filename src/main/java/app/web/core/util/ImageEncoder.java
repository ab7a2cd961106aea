package app.web.core.util;

import lib.web.kit.util.ThumbnailUtils;

import org.json.JSONObject;

/**
 * Encodes the pictures a page asked for as base64 thumbnails, as the app's web kit does.
 */
public final class ImageEncoder {
    private ImageEncoder() {
    }

    public static String encodeArray(String[] paths) {
        return ThumbnailUtils.toJsonString(paths);
    }

    public static JSONObject encodeImage(String path) {
        return ThumbnailUtils.toThumbnailJson(path);
    }
}
