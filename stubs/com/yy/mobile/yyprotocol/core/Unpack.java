// Stand-in for the maker's protocol SDK class com.yy.mobile.yyprotocol.core.Unpack (not served by
// any registry): reads back, in order, the fields that Pack writes; a boolean is one byte.
package com.yy.mobile.yyprotocol.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class Unpack {

    private final ByteBuffer buffer;

    public Unpack(byte[] bytes) {
        buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    public Uint32 popUint32() {
        return new Uint32(buffer.getInt());
    }

    public Uint64 popUint64() {
        return new Uint64(buffer.getLong());
    }

    public boolean popBoolean() {
        return buffer.get() != 0;
    }

    public String popString() {
        byte[] bytes = new byte[buffer.getShort() & 0xFFFF];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
