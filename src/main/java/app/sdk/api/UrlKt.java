/*
 * Adds one key=value pair to a url string, choosing the separator from whether a query is already
 * present.
 */
package app.sdk.api;

import org.jetbrains.annotations.NotNull;

/**
 * Appends a query parameter to a url.
 */
public final class UrlKt {
    @NotNull
    public static final String addQueryParams(@NotNull String url, @NotNull String key, @NotNull String value) {
        // Example: "/path" with ("a","1") becomes "/path?a=1", and that result with ("b","2")
        // becomes "/path?a=1&b=2"; key and value are inserted exactly as given.
        return url.contains("?") ? url + String.format("&%s=%s", key, value) : url + String.format("?%s=%s", key, value);
    }
}
