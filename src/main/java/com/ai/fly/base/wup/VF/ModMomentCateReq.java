/*
 * Carries two integers through a JCE tagged stream: a category id under tag 0 and an operation
 * code under tag 1. Both are primitives, so writeTo always writes both fields, while readFrom
 * passes the current values in as fallbacks for missing tags. equals and hashCode compare and hash
 * exactly these two fields in the same order.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModMomentCateReq extends JceStruct implements Cloneable {
    public int iCateId = 0;
    public int iOperate = 0;

    public ModMomentCateReq() {
    }

    public ModMomentCateReq(int iCateId, int iOperate) {
        this.iCateId = iCateId;
        this.iOperate = iOperate;
    }

    public String className() {
        return "VF.ModMomentCateReq";
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer disWriter = new JceDisplayer(sb, level);
        disWriter.display(this.iCateId, "iCateId");
        disWriter.display(this.iOperate, "iOperate");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ModMomentCateReq _this = (ModMomentCateReq) o;
        if (!JceUtil.equals(this.iCateId, _this.iCateId) || !JceUtil.equals(this.iOperate, _this.iOperate)) {
            return false;
        }
        return true;
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.ModMomentCateReq";
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iCateId), JceUtil.hashCode(this.iOperate)});
    }

    public void readFrom(JceInputStream _is) {
        // On a new object a missing tag leaves the field at 0, so a stream holding only tag 0
        // yields iOperate 0.
        this.iCateId = _is.read(this.iCateId, 0, false);
        this.iOperate = _is.read(this.iOperate, 1, false);
    }

    public void writeTo(JceOutputStream _os) {
        // These tag numbers must match those in readFrom, or the two values would be swapped on
        // the receiving side.
        _os.write(this.iCateId, 0);
        _os.write(this.iOperate, 1);
    }
}
