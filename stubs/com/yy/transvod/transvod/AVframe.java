// Stand-in for the video player engine's native media type (AVframe, com.yy.transvod.transvod): the
// engine's libraries are not rebuilt, so there is nothing to set up.
package com.yy.transvod.transvod;

public class AVframe {
    public static void nativeClassInit() {
    }
}
