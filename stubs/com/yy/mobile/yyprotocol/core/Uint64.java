// Stand-in for the maker's protocol SDK class com.yy.mobile.yyprotocol.core.Uint64 (not served by
// any registry): an unsigned 64-bit protocol number, kept in the bits of a long.
package com.yy.mobile.yyprotocol.core;

public class Uint64 {

    private final long value;

    public Uint64(long value) {
        this.value = value;
    }

    public long longValue() {
        return value;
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
