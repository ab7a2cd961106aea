/*
 * Carries four values, iType, lUid, iFrom and iOp, as a JCE struct with tags 0 to 3 in that order,
 * the same layout as the moment audit request but with a long user id in tag 1. readFrom and
 * writeTo must agree on each tag, and equals, hashCode and display compare, hash and print all
 * four fields.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class AuditUserInfoReq extends JceStruct implements Cloneable {
    public int iFrom = 0;
    public int iOp = 0;
    public int iType = 0;
    public long lUid = 0;

    public AuditUserInfoReq() {
    }

    /**
     * Parameter order is tag order, which is not the alphabetical declaration order of the fields
     * above; callers must pass iType first and iOp last.
     */
    public AuditUserInfoReq(int iType, long lUid, int iFrom, int iOp) {
        this.iType = iType;
        this.lUid = lUid;
        this.iFrom = iFrom;
        this.iOp = iOp;
    }

    public String className() {
        return "VF.AuditUserInfoReq";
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
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.display(this.iType, "iType");
        jceDisplayer.display(this.lUid, "lUid");
        jceDisplayer.display(this.iFrom, "iFrom");
        jceDisplayer.display(this.iOp, "iOp");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AuditUserInfoReq auditUserInfoReq = (AuditUserInfoReq) obj;
        return JceUtil.equals(this.iType, auditUserInfoReq.iType) && JceUtil.equals(this.lUid, auditUserInfoReq.lUid) && JceUtil.equals(this.iFrom, auditUserInfoReq.iFrom) && JceUtil.equals(this.iOp, auditUserInfoReq.iOp);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.AuditUserInfoReq";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iType), JceUtil.hashCode(this.lUid), JceUtil.hashCode(this.iFrom), JceUtil.hashCode(this.iOp)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Passing the current value as the default with the required flag false means a missing
        // tag keeps the value the field already held, for example 0 on a new instance.
        this.iType = jceInputStream.read(this.iType, 0, false);
        this.lUid = jceInputStream.read(this.lUid, 1, false);
        this.iFrom = jceInputStream.read(this.iFrom, 2, false);
        this.iOp = jceInputStream.read(this.iOp, 3, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Primitives are always written, so every encoded request carries all four tags; the
        // numbers here are what readFrom relies on.
        jceOutputStream.write(this.iType, 0);
        jceOutputStream.write(this.lUid, 1);
        jceOutputStream.write(this.iFrom, 2);
        jceOutputStream.write(this.iOp, 3);
    }
}
