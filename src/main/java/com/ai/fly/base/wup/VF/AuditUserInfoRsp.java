/*
 * Holds one message string, sMsg, as a JCE struct under tag 0, with equals, hashCode and display
 * based only on that field.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class AuditUserInfoRsp extends JceStruct implements Cloneable {
    public String sMsg = "";

    public AuditUserInfoRsp() {
    }

    /**
     * Accepts any string, including null, which later makes writeTo leave tag 0 out of the
     * encoding.
     */
    public AuditUserInfoRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public String className() {
        return "VF.AuditUserInfoRsp";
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
        return JceUtil.equals(this.sMsg, ((AuditUserInfoRsp) obj).sMsg);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.AuditUserInfoRsp";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Tag 0 is read as optional, and the result is assigned directly to sMsg in place of the
        // empty default.
        this.sMsg = jceInputStream.readString(0, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Writing is skipped for a null message, so the output then holds no tag 0 and readers
        // must cope with its absence.
        String msg = this.sMsg;
        if (msg != null) {
            jceOutputStream.write(msg, 0);
        }
    }
}
