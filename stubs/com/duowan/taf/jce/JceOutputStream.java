// Stand-in for the Tars/JCE SDK's JceOutputStream (com.duowan.taf.jce, not served by any registry):
// writes each field as a head (tag and type) followed by its value, as JceInputStream reads it.
package com.duowan.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class JceOutputStream {
    static final int BYTE = 0, SHORT = 1, INT = 2, LONG = 3, STRING1 = 6, STRING4 = 7, LIST = 9,
            STRUCT_BEGIN = 10, STRUCT_END = 11, ZERO = 12;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    void writeHead(int type, int tag) {
        try {
            if (tag < 15) {
                out.writeByte((tag << 4) | type);
            } else {
                out.writeByte(0xF0 | type);
                // A tag above 255 keeps only its low byte here, where the SDK rejects it as too
                // large.
                out.writeByte(tag);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(boolean b, int tag) {
        write(b ? 1L : 0L, tag);
    }

    public void write(int n, int tag) {
        write((long) n, tag);
    }

    /** Each number takes the fewest bytes that hold it. */
    public void write(long n, int tag) {
        try {
            if (n == 0) {
                writeHead(ZERO, tag);
            } else if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
                writeHead(BYTE, tag);
                out.writeByte((int) n);
            } else if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
                writeHead(SHORT, tag);
                out.writeShort((int) n);
            } else if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
                writeHead(INT, tag);
                out.writeInt((int) n);
            } else {
                writeHead(LONG, tag);
                out.writeLong(n);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(String s, int tag) {
        byte[] data = s.getBytes(StandardCharsets.UTF_8);
        try {
            if (data.length > 255) {
                writeHead(STRING4, tag);
                out.writeInt(data.length);
            } else {
                writeHead(STRING1, tag);
                out.writeByte(data.length);
            }
            out.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(JceStruct struct, int tag) {
        writeHead(STRUCT_BEGIN, tag);
        struct.writeTo(this);
        writeHead(STRUCT_END, 0);
    }

    /** A list is its size under tag 0, then each element under tag 0. */
    public void write(Collection<?> list, int tag) {
        writeHead(LIST, tag);
        write(list.size(), 0);
        for (Object item : list) {
            write(item, 0);
        }
    }

    public void write(Object o, int tag) {
        if (o instanceof Boolean) {
            write((boolean) (Boolean) o, tag);
        } else if (o instanceof Number) {
            // Every Number goes through longValue, so a Float or Double loses its fraction, where
            // the SDK writes float and double types.
            write(((Number) o).longValue(), tag);
        } else if (o instanceof String) {
            write((String) o, tag);
        } else if (o instanceof JceStruct) {
            write((JceStruct) o, tag);
        } else if (o instanceof Collection) {
            write((Collection<?>) o, tag);
        } else {
            throw new IllegalArgumentException("cannot write " + (o == null ? null : o.getClass()));
        }
    }
}
