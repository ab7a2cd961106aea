package com.template.util.http;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

import java.util.Map;

/**
 * Reads the charset and the cache lifetime of a response from its headers.
 */
@SuppressWarnings("deprecation")
public class HttpHeaderParser {

    public static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * Builds the cache entry of a response from its Date, Cache-Control, Expires and ETag headers
     * and hands it to the request's cache controller, which may change its lifetime. no-cache and
     * no-store give an entry that is already expired.
     */
    public static Cache.Entry parseCacheHeaders(ResponseData response, CacheController controller,
                                                Request request) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate = parseDateAsEpoch(header(headers, "Date"));
        long serverExpires = parseDateAsEpoch(header(headers, "Expires"));
        long maxAge = 0;
        boolean hasCacheControl = false;
        boolean noCache = false;

        String cacheControl = header(headers, "Cache-Control");
        if (cacheControl != null) {
            hasCacheControl = true;
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    noCache = true;
                } else if (token.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }

        long softExpire = 0;
        if (noCache) {
            softExpire = 0;
        } else if (hasCacheControl) {
            softExpire = now + maxAge * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            softExpire = now + (serverExpires - serverDate);
        }

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = header(headers, "ETag");
        entry.softTtl = softExpire;
        entry.ttl = softExpire;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;
        return controller == null ? entry : controller.onIntercept(request, entry);
    }

    /**
     * The charset of the Content-Type header, or UTF-8 when it names none.
     */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers == null ? null : header(headers, "Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return DEFAULT_CHARSET;
    }

    /**
     * Header names are matched without regard to case (HTTP/2 sends them in lower case).
     */
    private static String header(Map<String, String> headers, String name) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static long parseDateAsEpoch(String dateStr) {
        if (dateStr == null) {
            return 0;
        }
        try {
            return DateUtils.parseDate(dateStr).getTime();
        } catch (DateParseException e) {
            return 0;
        }
    }
}
