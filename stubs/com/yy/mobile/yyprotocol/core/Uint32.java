// Stand-in for the maker's protocol SDK class com.yy.mobile.yyprotocol.core.Uint32 (not served by
// any registry): an unsigned 32-bit protocol number.
package com.yy.mobile.yyprotocol.core;

public class Uint32 {

    private final long value;

    public Uint32(int value) {
        this.value = value & 0xFFFFFFFFL;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
