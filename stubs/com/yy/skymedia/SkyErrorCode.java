// Stand-in for the skymedia video engine's error codes (com.yy.skymedia.SkyErrorCode); the engine
// is not rebuilt, so only the code that its callers compare with is here.
package com.yy.skymedia;

public final class SkyErrorCode {
    /** An export that its callback asked to stop ends with this code. */
    public static final int Cancel = -2;

    private SkyErrorCode() {
    }
}
