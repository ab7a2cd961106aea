// Stand-in for the Tars/JCE SDK's JceUtil (com.duowan.taf.jce, not served by any registry):
// field equality and hashing for the generated structs' equals and hashCode.
package com.duowan.taf.jce;

import java.util.Objects;

public final class JceUtil {

    public static boolean equals(long a, long b) {
        return a == b;
    }

    public static boolean equals(boolean a, boolean b) {
        return a == b;
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hashCode(long n) {
        return Long.hashCode(n);
    }

    public static int hashCode(boolean b) {
        return Boolean.hashCode(b);
    }

    public static int hashCode(Object o) {
        return Objects.hashCode(o);
    }
}
