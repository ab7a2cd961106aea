// Stand-in for the video player engine's native decoder (NativeIttiam, com.yy.transvod.mediacodec): the
// engine's libraries are not rebuilt, so there is nothing to set up.
package com.yy.transvod.mediacodec;

public class NativeIttiam {
    public static void nativeClassInit() {
    }
}
