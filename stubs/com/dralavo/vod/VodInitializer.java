package com.dralavo.vod;

/**
 * Stand-in for the video player SDK's start: the player engine is not rebuilt, so init only
 * records that the start asked for it.
 */
public final class VodInitializer {
    private static volatile boolean initialized;

    private VodInitializer() {
    }

    public static void init() {
        initialized = true;
    }
}
