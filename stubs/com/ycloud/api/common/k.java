// Stand-in for the ycloud video engine (its global switches): the engine is not rebuilt, so there is nothing to switch.
package com.ycloud.api.common;

public class k {
    public static void b() {
    }

    public static void j(boolean enable) {
    }
}
