package base.common.util;

import app.sdk.api.UrlKt;

/**
 * URL helpers.
 */
public class UrlUtils {

    /**
     * Appends key=value to the url's query, as app.sdk.api.UrlKt does.
     */
    public static String addQueryParam(String url, String key, String value) {
        return UrlKt.addQueryParams(url, key, value);
    }
}
