// Stand-in for the video player engine's global settings (com.yy.transvod.utils.YYConfig): keeps
// the host app's version that the engine reports with its requests.
package com.yy.transvod.utils;

public final class YYConfig {
    private static volatile String sYyVersion = "";

    private YYConfig() {
    }

    public static void setYyVersion(String version) {
        sYyVersion = version;
    }

    public static String getYyVersion() {
        return sYyVersion;
    }
}
