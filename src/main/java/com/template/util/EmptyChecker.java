/*
 * Checks arrays and maps for emptiness, treating null as empty so callers need no separate null
 * check.
 */
package com.template.util;

import java.util.Map;

/**
 * Null-safe emptiness checks.
 */
public final class EmptyChecker {
    private EmptyChecker() {
    }

    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
