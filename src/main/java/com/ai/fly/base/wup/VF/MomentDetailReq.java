/*
 * Carries a user id and a moment id over a JCE tagged stream as tags 0 and 1. writeTo leaves out
 * the id object when it is null but always writes the long. readFrom reads both tags as optional,
 * so a missing tag 1 keeps lMomId at its current value. equals, hashCode and display all use these
 * two fields.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MomentDetailReq extends JceStruct implements Cloneable {
    /**
     * A shared sample UserId, made lazily, that tells the reader which type to decode for tag 0.
     * It holds no request data.
     */
    public static UserId cache_tId;
    public UserId tId = null;
    public long lMomId = 0;

    public MomentDetailReq() {
    }

    public MomentDetailReq(UserId tId, long lMomId) {
        this.tId = tId;
        this.lMomId = lMomId;
    }

    public String className() {
        return "VF.MomentDetailReq";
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
        disWriter.display(this.tId, "tId");
        disWriter.display(this.lMomId, "lMomId");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MomentDetailReq _this = (MomentDetailReq) o;
        if (!JceUtil.equals(this.tId, _this.tId) || !JceUtil.equals(this.lMomId, _this.lMomId)) {
            return false;
        }
        return true;
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.MomentDetailReq";
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lMomId)});
    }

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.lMomId = _is.read(this.lMomId, 1, false);
    }

    public void writeTo(JceOutputStream _os) {
        // With tId null, the stream carries only tag 1.
        if (this.tId != null) {
            _os.write(this.tId, 0);
        }
        _os.write(this.lMomId, 1);
    }
}
