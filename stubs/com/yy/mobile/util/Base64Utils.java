// Stand-in for the maker's SDK helper com.yy.mobile.util.Base64Utils (not served by any registry):
// encodes and decodes through android.util.Base64.
package com.yy.mobile.util;

import android.util.Base64;

public final class Base64Utils {
    private Base64Utils() {
    }

    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }

    public static String encode(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
