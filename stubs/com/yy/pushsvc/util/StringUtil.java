// Stand-in for the maker's push SDK (com.yy.pushsvc.util.StringUtil): string helpers.
package com.yy.pushsvc.util;

import android.util.Log;

public class StringUtil {
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static String exception2String(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
