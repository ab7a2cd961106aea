package app.common.core.util;

import com.template.util.MD5Utils;

public final class HashUtils {
    private HashUtils() {
    }

    /**
     * The MD5 of the text in hex, e.g. to name a file after its address.
     */
    public static String hash(String text) {
        return MD5Utils.getMD5String(text);
    }
}
