// Stand-in for the ycloud video engine's global state: the engine is not rebuilt. It keeps the
// transition switch that a reset clears.
package com.ycloud.api.common;

public class SdkCommon {
    private static boolean transitionMode;

    /** Clears the engine's global state before a new preview. */
    public static void reset() {
        transitionMode = false;
    }

    /** Whether the next effect composes the template's clips with transitions. */
    public static void setTransitionMode(boolean enable) {
        transitionMode = enable;
    }

    public static boolean isTransitionMode() {
        return transitionMode;
    }
}
