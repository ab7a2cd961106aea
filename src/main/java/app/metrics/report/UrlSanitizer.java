package app.metrics.report;

/**
 * Cuts a URL down to the part before its query or fragment, so that logs and reports carry no
 * request parameters.
 */
public final class UrlSanitizer {
    public static final UrlSanitizer sanitizer = new UrlSanitizer();

    private UrlSanitizer() {
    }

    public String sanitize(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }
}
