// Stand-in for SVGAPlayer's parsed animation (com.opensource.svgaplayer, JitPack only): the
// animation file's bytes; the player that would render its frames is not rebuilt.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
