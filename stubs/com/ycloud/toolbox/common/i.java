// Stand-in for the ycloud video engine (its string helpers).
package com.ycloud.toolbox.common;

public class i {
    /** True for null or "". */
    public static boolean a(String s) {
        return s == null || s.isEmpty();
    }
}
