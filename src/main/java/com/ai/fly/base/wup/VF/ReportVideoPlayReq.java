/*
 * Holds a request that reports video playback: a user id, a long id, two material strings and an
 * int duration. It is serialized with JCE under tags 0 to 4. readFrom and writeTo walk the fields
 * in ascending tag order, and each field's tag must stay identical in both. equals, hashCode and
 * display use the same five fields, so a new field must be added to all of them. The static
 * cache_tId is shared by every instance and is created on the first read.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ReportVideoPlayReq extends JceStruct implements Cloneable {
    public static UserId cache_tId;
    public int iDuration = 0;
    public long lMomId = 0;
    public String sMaterialId = "";
    public String sMaterialType = "";
    /**
     * This field is declared last but travels as tag 0. Wire order comes from the tag numbers in
     * readFrom and writeTo, not from declaration order.
     */
    public UserId tId = null;

    public ReportVideoPlayReq() {
    }

    /**
     * The parameters follow tag order 0 to 4, which differs from the order in which the fields are
     * declared.
     */
    public ReportVideoPlayReq(UserId userId, long momId, String materialId, String materialType, int duration) {
        this.tId = userId;
        this.lMomId = momId;
        this.sMaterialId = materialId;
        this.sMaterialType = materialType;
        this.iDuration = duration;
    }

    public String className() {
        return "VF.ReportVideoPlayReq";
    }

    @Override
    public Object clone() {
        try {
            return (ReportVideoPlayReq) super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.tId, "tId");
        jceDisplayer.display(this.lMomId, "lMomId");
        jceDisplayer.display(this.sMaterialId, "sMaterialId");
        jceDisplayer.display(this.sMaterialType, "sMaterialType");
        jceDisplayer.display(this.iDuration, "iDuration");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ReportVideoPlayReq reportVideoPlayReq = (ReportVideoPlayReq) obj;
        return JceUtil.equals(this.tId, reportVideoPlayReq.tId) && JceUtil.equals(this.lMomId, reportVideoPlayReq.lMomId) && JceUtil.equals(this.sMaterialId, reportVideoPlayReq.sMaterialId) && JceUtil.equals(this.sMaterialType, reportVideoPlayReq.sMaterialType) && JceUtil.equals(this.iDuration, reportVideoPlayReq.iDuration);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.ReportVideoPlayReq";
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode computes result = 31 * result + element, starting from 1. For element
        // hashes a to e the total is 31^5 + 31^4·a + 31^3·b + 31^2·c + 31·d + e, so iDuration,
        // being last, is added without a multiplier.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lMomId), JceUtil.hashCode(this.sMaterialId), JceUtil.hashCode(this.sMaterialType), JceUtil.hashCode(this.iDuration)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // cache_tId only tells the stream which struct type to decode; the decoded value is what
        // gets assigned to tId.
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
        this.lMomId = jceInputStream.read(this.lMomId, 1, false);
        this.sMaterialId = jceInputStream.readString(2, false);
        this.sMaterialType = jceInputStream.readString(3, false);
        // When tag 4 is absent, iDuration keeps its current value, which is 0 on a new object. A
        // message carrying only tags 0 to 3 therefore still reads.
        this.iDuration = jceInputStream.read(this.iDuration, 4, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        UserId userId = this.tId;
        if (userId != null) {
            jceOutputStream.write(userId, 0);
        }
        jceOutputStream.write(this.lMomId, 1);
        String materialId = this.sMaterialId;
        if (materialId != null) {
            jceOutputStream.write(materialId, 2);
        }
        String materialType = this.sMaterialType;
        if (materialType != null) {
            jceOutputStream.write(materialType, 3);
        }
        // iDuration is an int and is always written. Only the reference fields at tags 0, 2 and 3
        // are skipped, and only when they are null.
        jceOutputStream.write(this.iDuration, 4);
    }
}
