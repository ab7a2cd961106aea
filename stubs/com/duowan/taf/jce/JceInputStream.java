// Stand-in for the Tars/JCE SDK's JceInputStream (com.duowan.taf.jce, not served by any registry):
// reads the fields that JceOutputStream writes, found by tag; an absent optional field keeps its default.
package com.duowan.taf.jce;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.duowan.taf.jce.JceOutputStream.*;

public class JceInputStream {
    private final ByteBuffer buf;
    private int type;

    public JceInputStream(byte[] data) {
        buf = ByteBuffer.wrap(data);
    }

    /**
     * Moves past the fields before tag and leaves the stream on its value. Returns false, with the
     * stream left where it was, when the struct or data ends before the tag.
     */
    private boolean skipToTag(int tag, boolean isRequire) {
        try {
            while (buf.hasRemaining()) {
                int start = buf.position();
                int head = buf.get() & 0xFF;
                int headType = head & 0x0F;
                int headTag = head >> 4;
                if (headTag == 15) {
                    headTag = buf.get() & 0xFF;
                }
                if (headType == STRUCT_END || headTag > tag) {
                    buf.position(start);
                    break;
                }
                if (headTag == tag) {
                    type = headType;
                    return true;
                }
                skipField(headType);
            }
        } catch (BufferUnderflowException e) {
            throw new IllegalStateException("jce data ends inside a field", e);
        }
        if (isRequire) {
            throw new IllegalStateException("required field not found, tag " + tag);
        }
        return false;
    }

    private void skipField(int fieldType) {
        // Only the types this stub writes are known here, so the SDK's float, double, map and
        // simple-list fields throw instead of being skipped.
        switch (fieldType) {
            case ZERO:
            case STRUCT_END:
                break;
            case BYTE:
            case SHORT:
            case INT:
            case LONG:
                readNumber(fieldType);
                break;
            case STRING1:
            case STRING4:
                readText(fieldType);
                break;
            case LIST: {
                int size = (int) read(0L, 0, true);
                for (int i = 0; i < size; i++) {
                    skipToTag(0, true);
                    skipField(type);
                }
                break;
            }
            case STRUCT_BEGIN:
                skipToStructEnd();
                break;
            default:
                throw new IllegalStateException("unknown jce type " + fieldType);
        }
    }

    /** Skips the rest of a struct, its end mark included. */
    private void skipToStructEnd() {
        while (true) {
            int head = buf.get() & 0xFF;
            if ((head >> 4) == 15) {
                buf.get();
            }
            if ((head & 0x0F) == STRUCT_END) {
                return;
            }
            skipField(head & 0x0F);
        }
    }

    private long readNumber(int fieldType) {
        switch (fieldType) {
            case ZERO:
                return 0;
            case BYTE:
                return buf.get();
            case SHORT:
                return buf.getShort();
            case INT:
                return buf.getInt();
            case LONG:
                return buf.getLong();
            default:
                throw new IllegalStateException("type mismatch, jce type " + fieldType + " is no number");
        }
    }

    private String readText(int fieldType) {
        if (fieldType != STRING1 && fieldType != STRING4) {
            throw new IllegalStateException("type mismatch, jce type " + fieldType + " is no string");
        }
        int length = fieldType == STRING1 ? buf.get() & 0xFF : buf.getInt();
        byte[] data = new byte[length];
        buf.get(data);
        return new String(data, StandardCharsets.UTF_8);
    }

    public boolean read(boolean b, int tag, boolean isRequire) {
        // Any number width counts as a boolean here, while the SDK reads a boolean as a byte field
        // and rejects wider types.
        return skipToTag(tag, isRequire) ? readNumber(type) != 0 : b;
    }

    public int read(int n, int tag, boolean isRequire) {
        // Any number width is cast to int here, so a LONG field loses its high bits, where the
        // SDK's int read throws a type mismatch.
        return skipToTag(tag, isRequire) ? (int) readNumber(type) : n;
    }

    public long read(long n, int tag, boolean isRequire) {
        return skipToTag(tag, isRequire) ? readNumber(type) : n;
    }

    public String readString(int tag, boolean isRequire) {
        return skipToTag(tag, isRequire) ? readText(type) : null;
    }

    /** Reads a new struct of the same class as the given one; null when absent. */
    public JceStruct read(JceStruct proto, int tag, boolean isRequire) {
        if (!skipToTag(tag, isRequire)) {
            return null;
        }
        if (type != STRUCT_BEGIN) {
            throw new IllegalStateException("type mismatch, jce type " + type + " is no struct");
        }
        JceStruct struct;
        try {
            struct = proto.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        struct.readFrom(this);
        skipToStructEnd();
        return struct;
    }

    /**
     * Reads a list whose elements are of the kind of the given list's first element (a struct, a
     * string or a number); null when absent.
     */
    public Object read(Object proto, int tag, boolean isRequire) {
        // Only lists are read here, while the SDK's same method also reads maps, arrays and single
        // values by the kind of their sample.
        if (!(proto instanceof List) || ((List<?>) proto).isEmpty()) {
            throw new IllegalArgumentException("a list with one sample element is needed");
        }
        if (!skipToTag(tag, isRequire)) {
            return null;
        }
        if (type != LIST) {
            throw new IllegalStateException("type mismatch, jce type " + type + " is no list");
        }
        Object sample = ((List<?>) proto).get(0);
        int size = read(0, 0, true);
        ArrayList<Object> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            if (sample instanceof JceStruct) {
                list.add(read((JceStruct) sample, 0, true));
            } else if (sample instanceof String) {
                list.add(readString(0, true));
            } else if (sample instanceof Integer) {
                list.add(read(0, 0, true));
            } else {
                list.add(read(0L, 0, true));
            }
        }
        return list;
    }
}
