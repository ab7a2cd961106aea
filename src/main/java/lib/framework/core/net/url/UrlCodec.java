package lib.framework.core.net.url;

import java.nio.charset.StandardCharsets;

/**
 * Makes a link loadable: characters that a URL may not hold (spaces, quotes, non-ASCII text and
 * the like) are written as %XX of their UTF-8 bytes; the link's parts and escapes it already has
 * stay as they are.
 */
public final class UrlCodec {
    private static final String ALLOWED =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~:/?#[]@!$&'()*+,;=%";
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private UrlCodec() {
    }

    /**
     * @return null for null
     */
    public static String encode(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(url.length());
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xFF;
            if (c < 0x80 && ALLOWED.indexOf(c) >= 0) {
                sb.append((char) c);
            } else {
                sb.append('%').append(HEX[c >> 4]).append(HEX[c & 0xF]);
            }
        }
        return sb.toString();
    }

    /**
     * The link as the page is loaded with it: surrounding blanks go, the rest as {@link #encode}.
     */
    public static String encodeUrl(String url) {
        return url == null ? null : encode(url.trim());
    }
}
