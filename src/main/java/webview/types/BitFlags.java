/*
 * Holds a mutable int bit mask. hasBits is true only when every bit of the given mask is set; for
 * example, bits 6 with mask 3 gives false.
 */
package webview.types;

/**
 * 位标记
 */
public class BitFlags {
    public int bits;


    public BitFlags(final int bits) {
        this.bits = bits;
    }

    public BitFlags() {
        this(defaultBits());
    }


    public int getBits() {
        return bits;
    }

    public void setBits(int bits) {
        this.bits = bits;
    }

    public boolean hasBits(int sigBit) {
        return (this.bits & sigBit) == sigBit;
    }

    // 默认位标记
    public static int defaultBits() {
        return 35;
    }
}
