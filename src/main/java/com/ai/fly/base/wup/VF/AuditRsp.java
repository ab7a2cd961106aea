/*
 * Wraps a single message string, sMsg, as a JCE struct under tag 0; readFrom, writeTo, equals,
 * hashCode and display all work on that one field.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class AuditRsp extends JceStruct implements Cloneable {
    public String sMsg = "";

    public AuditRsp() {
    }

    /**
     * No null check is made here, so a null message is accepted and later makes writeTo omit tag
     * 0.
     */
    public AuditRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public String className() {
        return "VF.AuditRsp";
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
        return JceUtil.equals(this.sMsg, ((AuditRsp) obj).sMsg);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.AuditRsp";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Reads tag 0 as optional and replaces sMsg outright with the decoded result.
        this.sMsg = jceInputStream.readString(0, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        String msg = this.sMsg;
        // A null message is skipped rather than written, so the encoded struct then has no tag 0
        // and the reader must treat it as absent.
        if (msg != null) {
            jceOutputStream.write(msg, 0);
        }
    }
}
