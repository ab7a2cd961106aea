/*
 * Request struct that carries a UserId, two long values and an int, serialized as JCE tags 0 to 3
 * in declaration order. writeTo and readFrom must agree on these tag numbers. display, equals and
 * hashCode walk the same four fields in the same order.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MomentListReq extends JceStruct implements Cloneable {
    /**
     * Prototype UserId handed to the reader to decode tag 0; it is created lazily and shared
     * across all instances.
     */
    public static UserId cache_tId;
    public UserId tId = null;
    public long lNextId = 0;
    public int iType = 0;
    public long lExtId = 0;

    public String className() {
        return "VF.MomentListReq";
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ignored) {
            return null;
        }
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.display(this.tId, "tId");
        jceDisplayer.display(this.lNextId, "lNextId");
        jceDisplayer.display(this.iType, "iType");
        jceDisplayer.display(this.lExtId, "lExtId");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MomentListReq momentListReq = (MomentListReq) obj;
        return JceUtil.equals(this.tId, momentListReq.tId) && JceUtil.equals(this.lNextId, momentListReq.lNextId) && JceUtil.equals(this.iType, momentListReq.iType) && JceUtil.equals(this.lExtId, momentListReq.lExtId);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.MomentListReq";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lNextId), JceUtil.hashCode(this.iType), JceUtil.hashCode(this.lExtId)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }

        this.tId = (UserId) jceInputStream.read((JceStruct) cache_tId, 0, false);
        // The current field value is passed as the fallback, so if tag 1 is missing, a fresh
        // instance keeps lNextId at 0.
        this.lNextId = jceInputStream.read(this.lNextId, 1, false);
        this.iType = jceInputStream.read(this.iType, 2, false);
        this.lExtId = jceInputStream.read(this.lExtId, 3, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        UserId userId = this.tId;
        // Only tId can be null and is then left out; the three numeric fields are written every
        // time, so tags 1 to 3 are always present in the output.
        if (userId != null) {
            jceOutputStream.write((JceStruct) userId, 0);
        }
        jceOutputStream.write(this.lNextId, 1);
        jceOutputStream.write(this.iType, 2);
        jceOutputStream.write(this.lExtId, 3);
    }

    public MomentListReq() {
    }

    /**
     * Stores the arguments as given; a null tId makes writeTo omit tag 0.
     */
    public MomentListReq(UserId tId, long lNextId, int iType, long lExtId) {
        this.tId = tId;
        this.lNextId = lNextId;
        this.iType = iType;
        this.lExtId = lExtId;
    }
}
