// Stand-in for the Tars/JCE SDK's JceStruct (com.duowan.taf.jce, not served by any registry):
// the base of the generated structs, which write and read their own tagged fields.
package com.duowan.taf.jce;

import java.io.Serializable;

public abstract class JceStruct implements Serializable {

    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    public byte[] toByteArray() {
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        return os.toByteArray();
    }

    public void display(StringBuilder sb, int level) {
    }
}
