// Stand-in for the maker's protocol SDK class com.yy.mobile.yyprotocol.core.Uint16 (not served by
// any registry): an unsigned 16-bit protocol number.
package com.yy.mobile.yyprotocol.core;

public class Uint16 extends Number {

    private final int value;

    public Uint16(int value) {
        this.value = value & 0xFFFF;
    }

    @Override
    public int intValue() {
        return value;
    }

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public float floatValue() {
        return value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
