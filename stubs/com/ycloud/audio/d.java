// Stand-in for the ycloud video engine (its PCM reader of an audio file): the engine is not rebuilt, so no
// audio is decoded and reads give nothing.
package com.ycloud.audio;

public class d {
    public d(int maxLength) {
    }

    public void m(String path, long start, long length, boolean loop) {
    }

    public void p(long position) {
    }

    /** Reads PCM into the buffer; the count of bytes read, 0 at the end. */
    public int f(byte[] buffer, int length, long position) {
        return 0;
    }

    public void g() {
    }
}
