// Stand-in for the video player engine's native decoder (NativeFfmpeg, com.yy.transvod.mediacodec): the
// engine's libraries are not rebuilt, so there is nothing to set up.
package com.yy.transvod.mediacodec;

public class NativeFfmpeg {
    public static void nativeClassInit() {
    }
}
