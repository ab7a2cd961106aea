// Stand-in for the maker's protocol SDK class com.yy.mobile.yyprotocol.core.Pack (not served by any
// registry): writes the fields of a message in order, little-endian; a string is its UTF-8 length
// as 16 bits, then its bytes.
package com.yy.mobile.yyprotocol.core;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class Pack {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public Pack push(Uint32 value) {
        writeLittleEndian(value.longValue(), 4);
        return this;
    }

    public Pack push(Uint64 value) {
        writeLittleEndian(value.longValue(), 8);
        return this;
    }

    public Pack push(String value) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        writeLittleEndian(bytes.length, 2);
        out.write(bytes, 0, bytes.length);
        return this;
    }

    public byte[] toBytes() {
        return out.toByteArray();
    }

    private void writeLittleEndian(long value, int size) {
        for (int i = 0; i < size; i++) {
            out.write((int) (value >>> (8 * i)) & 0xFF);
        }
    }
}
