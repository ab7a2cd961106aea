/*
 * Rewrites a url's scheme between http: and https: using a shared static host table. Both
 * converters act only on urls that start with the opposite prefix. They pass the url through
 * getHost and ask needsConvert whether that host is switched on, then replace only the first
 * occurrence of the prefix. The table must be created through getHostMap and filled before use,
 * because needsConvert reads the field directly and answers false while it is null or empty.
 */
package com.template.util.http.httpsparser;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 根据 hostMap 的配置，在 http 与 https 之间转换 url 的协议头
 */
public class HttpsParser {

    public static final String HTTP = "http:";
    public static final String HTTPS = "https:";
    /**
     * Maps a host, or the FORCE key, to 1 to enable conversion; any other value disables it for
     * that key.
     */
    public static ConcurrentMap<String, Integer> hostMap;
    /**
     * 默认对所有域名开启
     */
    public static final String FORCE = "force";

    /**
     * https转http
     *
     * @return 转换后链接https->http
     */
    public static String convertToHttp(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        if (!url.startsWith(HTTPS)) {
            return url;
        }

        String hostName = getHost(url);
        if (hostName != null && !hostName.isEmpty()) {
            if (!hostName.startsWith(HTTP)) {
                if (needsConvert(hostName)) {
                    url = url.replaceFirst(HTTPS, HTTP);
                }
            }
        }
        return url;
    }

    /**
     * http转https
     *
     * @return 转换后链接http->https
     */
    public static String convertToHttps(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        if (!url.startsWith(HTTP)) {
            return url;
        }
        String hostName = getHost(url);
        if (hostName != null && !hostName.isEmpty()) {
            if (!hostName.startsWith(HTTPS)) {
                if (needsConvert(hostName)) {
                    url = url.replaceFirst(HTTP, HTTPS);
                }
            }
        }
        return url;
    }


    /**
     * 从url里获取host
     *
     * @return 域名
     */
    public static String getHost(String url) {
        if (url == null || !url.startsWith("http")) {
            return null;
        }
        // When the url has no parsable host, or parsing throws, the whole url is returned instead
        // of a host.
        String host = url;
        try {
            URI uri = new URI(url);
            if (uri.getHost() != null) {
                host = uri.getHost();
            }
        } catch (Throwable e) {
            // 解析失败时返回原始url
        }
        return host;
    }

    /**
     * get/create host map
     */
    public static Map<String, Integer> getHostMap() {
        if (hostMap == null) {
            hostMap = new ConcurrentHashMap<>();
        }
        return hostMap;
    }

    /**
     * 根据host查找是否需要转换
     */
    public static boolean needsConvert(String host) {
        if (hostMap != null && hostMap.size() > 0) {
            if (hostMap.containsKey(host)) {
                // An exact host entry wins over FORCE: with {force=1, a.com=0}, a.com is left as
                // is while b.com is converted.
                return hostMap.get(host) == 1;
            }
            if (hostMap.containsKey(FORCE)) {
                return hostMap.get(FORCE) == 1;
            }
        }
        return false;
    }
}
