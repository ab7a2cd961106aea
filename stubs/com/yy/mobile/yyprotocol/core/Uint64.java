// Stand-in for the maker's protocol SDK class com.yy.mobile.yyprotocol.core.Uint64 (not served by
// any registry): an unsigned 64-bit protocol number, kept in the bits of a long.
package com.yy.mobile.yyprotocol.core;

public class Uint64 extends Number {

    private final long value;

    public Uint64(long value) {
        this.value = value;
    }

    @Override
    public long longValue() {
        return value;
    }

    @Override
    public int intValue() {
        return (int) value;
    }

    @Override
    public float floatValue() {
        return (float) doubleValue();
    }

    @Override
    public double doubleValue() {
        return value >= 0 ? value : (value >>> 1) * 2.0 + (value & 1);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uint64 && ((Uint64) o).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return Long.toUnsignedString(value);
    }
}
