// Stand-in for the ycloud video engine (its audio spectrum): the engine is not rebuilt, so the spectrum is
// always silent.
package com.ycloud.audio;

import java.util.Arrays;

public class FFTProcessor {
    public void e(int size) {
    }

    public void h(boolean normalize) {
    }

    /** Feeds PCM bytes. */
    public void g(byte[] pcm, int offset, int length, int channels) {
    }

    /** The spectrum of what was fed. */
    public void d(float[] out, int count) {
        Arrays.fill(out, 0, count, 0f);
    }

    public void b() {
    }
}
