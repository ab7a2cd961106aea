// Stand-in for the video player engine's native media type (AVStream, com.yy.transvod.transvod): the
// engine's libraries are not rebuilt, so there is nothing to set up.
package com.yy.transvod.transvod;

public class AVStream {
    public static void nativeClassInit() {
    }
}
