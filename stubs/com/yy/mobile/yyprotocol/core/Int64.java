// Stand-in for the maker's protocol SDK class com.yy.mobile.yyprotocol.core.Int64 (not served by
// any registry): a signed 64-bit protocol number.
package com.yy.mobile.yyprotocol.core;

public class Int64 extends Number {

    private final long value;

    public Int64(long value) {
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
