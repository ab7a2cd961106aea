// Stand-in for the maker's SDK helper com.yy.mobile.util.FP (not served by any registry): the
// emptiness test that its callers use.
package com.yy.mobile.util;

import java.util.Map;

public final class FP {
    private FP() {
    }

    public static boolean empty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
