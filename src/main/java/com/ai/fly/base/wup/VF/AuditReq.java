/*
 * Carries four values, iType, lMomId, iFrom and iOp, as a JCE struct whose wire form gives them
 * tags 0 to 3 in that order. writeTo and readFrom must use the same tag for each field. equals,
 * hashCode and display cover all four fields, and the long lMomId is hashed through JceUtil into
 * one int slot of the array.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class AuditReq extends JceStruct implements Cloneable {
    public int iFrom = 0;
    public int iOp = 0;
    public int iType = 0;
    public long lMomId = 0;

    public AuditReq() {
    }

    /**
     * Arguments follow tag order, which differs from the alphabetical order in which the fields
     * are declared; passing values in declaration order would mix them up.
     */
    public AuditReq(int iType, long lMomId, int iFrom, int iOp) {
        this.iType = iType;
        this.lMomId = lMomId;
        this.iFrom = iFrom;
        this.iOp = iOp;
    }

    public String className() {
        return "VF.AuditReq";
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
        jceDisplayer.display(this.lMomId, "lMomId");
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
        AuditReq auditReq = (AuditReq) obj;
        return JceUtil.equals(this.iType, auditReq.iType) && JceUtil.equals(this.lMomId, auditReq.lMomId) && JceUtil.equals(this.iFrom, auditReq.iFrom) && JceUtil.equals(this.iOp, auditReq.iOp);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.AuditReq";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iType), JceUtil.hashCode(this.lMomId), JceUtil.hashCode(this.iFrom), JceUtil.hashCode(this.iOp)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Each read passes the current value as the default and false as the required flag, so a
        // tag absent from the input leaves that field as it was.
        this.iType = jceInputStream.read(this.iType, 0, false);
        this.lMomId = jceInputStream.read(this.lMomId, 1, false);
        this.iFrom = jceInputStream.read(this.iFrom, 2, false);
        this.iOp = jceInputStream.read(this.iOp, 3, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // All four fields are written unconditionally because primitives cannot be null; these tag
        // numbers must match those used in readFrom.
        jceOutputStream.write(this.iType, 0);
        jceOutputStream.write(this.lMomId, 1);
        jceOutputStream.write(this.iFrom, 2);
        jceOutputStream.write(this.iOp, 3);
    }
}
