/*
 * Wraps a single message string, sMsg, as a JCE struct under tag 0; serialisation, equality,
 * hashing and display all depend on that field alone.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class BatchRemoveMomentRsp extends JceStruct implements Cloneable {
    public String sMsg = "";

    public BatchRemoveMomentRsp() {
    }

    /**
     * No check is made for null, so a null message is stored as given and causes writeTo to drop
     * tag 0.
     */
    public BatchRemoveMomentRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public String className() {
        return "VF.BatchRemoveMomentRsp";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            // returns null when cloning is not supported
        }
        return o;
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
        new JceDisplayer(stringBuilder, level).display(this.sMsg, "sMsg");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return JceUtil.equals(this.sMsg, ((BatchRemoveMomentRsp) obj).sMsg);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.BatchRemoveMomentRsp";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Reads tag 0 as optional and assigns the decoded string straight to sMsg, replacing the
        // empty default.
        this.sMsg = jceInputStream.readString(0, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null message is not written, so the encoded struct then has no tag 0, which the
        // optional read on the other side must tolerate.
        String msg = this.sMsg;
        if (msg != null) {
            jceOutputStream.write(msg, 0);
        }
    }
}
