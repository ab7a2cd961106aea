package app.net.url;

/**
 * Scheme rules for the URLs that the app loads.
 */
public final class UrlSchemes {
    private static final String HTTP = "http://";

    private UrlSchemes() {
    }

    /**
     * An http URL as https; any other text is returned as it is.
     */
    public static String upgradeToHttps(String url) {
        if (url != null && url.regionMatches(true, 0, HTTP, 0, HTTP.length())) {
            return "https://" + url.substring(HTTP.length());
        }
        return url;
    }
}
