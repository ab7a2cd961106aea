// Stand-in for the Tars/JCE SDK's JceDisplayer (com.duowan.taf.jce, not served by any registry):
// prints a struct's fields, one "name: value" line each, indented by nesting level.
package com.duowan.taf.jce;

import java.util.Collection;

public class JceDisplayer {
    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    private void name(String fieldName) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
    }

    public JceDisplayer display(long n, String fieldName) {
        name(fieldName);
        sb.append(n).append('\n');
        return this;
    }

    public JceDisplayer display(boolean b, String fieldName) {
        name(fieldName);
        sb.append(b ? 'T' : 'F').append('\n');
        return this;
    }

    public JceDisplayer display(String s, String fieldName) {
        name(fieldName);
        sb.append(s == null ? "null" : s).append('\n');
        return this;
    }

    public JceDisplayer display(JceStruct struct, String fieldName) {
        name(fieldName);
        if (struct == null) {
            sb.append("null\n");
        } else {
            sb.append("{\n");
            struct.display(sb, level + 1);
            name(null);
            sb.append("}\n");
        }
        return this;
    }

    public JceDisplayer display(Collection<?> list, String fieldName) {
        name(fieldName);
        if (list == null) {
            sb.append("null\n");
            return this;
        }
        sb.append(list.size()).append(", [\n");
        JceDisplayer inner = new JceDisplayer(sb, level + 1);
        for (Object item : list) {
            if (item instanceof JceStruct) {
                inner.display((JceStruct) item, null);
            } else {
                // Elements that are not structs print through String.valueOf, so a Boolean shows
                // as true or false here, where the SDK's displayer shows T or F.
                inner.display(String.valueOf(item), null);
            }
        }
        name(null);
        sb.append("]\n");
        return this;
    }
}
