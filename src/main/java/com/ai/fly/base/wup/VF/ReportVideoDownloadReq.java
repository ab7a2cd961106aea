/*
 * Holds a request that reports a video download: a user id, a long id and two material strings. It
 * converts to and from the JCE tagged binary format. writeTo emits the fields under tags 0 to 3,
 * and readFrom reads the same tags back, so each field's tag must match in both methods or peers
 * will misread it. equals, hashCode and display all cover the same four fields. The static
 * cache_tId is shared by every instance and is created on the first read.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ReportVideoDownloadReq extends JceStruct implements Cloneable {
    /**
     * This is shared by all instances and passed to the stream as the template for decoding tag 0.
     * It is built lazily in readFrom and reused by every later read instead of being allocated
     * each time.
     */
    public static UserId cache_tId;
    public UserId tId = null;
    public long lMomId = 0;
    public String sMaterialId = "";
    public String sMaterialType = "";

    public ReportVideoDownloadReq() {
    }

    public ReportVideoDownloadReq(UserId userId, long momId, String materialId, String materialType) {
        this.tId = userId;
        this.lMomId = momId;
        this.sMaterialId = materialId;
        this.sMaterialType = materialType;
    }

    public String className() {
        return "VF.ReportVideoDownloadReq";
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies fields shallowly, so the copy and the original share the same
            // UserId object.
            return (ReportVideoDownloadReq) super.clone();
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
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ReportVideoDownloadReq reportVideoDownloadReq = (ReportVideoDownloadReq) obj;
        return JceUtil.equals(this.tId, reportVideoDownloadReq.tId) && JceUtil.equals(this.lMomId, reportVideoDownloadReq.lMomId) && JceUtil.equals(this.sMaterialId, reportVideoDownloadReq.sMaterialId) && JceUtil.equals(this.sMaterialType, reportVideoDownloadReq.sMaterialType);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.ReportVideoDownloadReq";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lMomId), JceUtil.hashCode(this.sMaterialId), JceUtil.hashCode(this.sMaterialType)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // Every read passes false, so a tag missing from the message does not fail the read. For
        // the long, the current field value is passed as the fallback, so a fresh object keeps 0.
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
        this.lMomId = jceInputStream.read(this.lMomId, 1, false);
        this.sMaterialId = jceInputStream.readString(2, false);
        this.sMaterialType = jceInputStream.readString(3, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        UserId userId = this.tId;
        // Null references are left out of the message, but the long at tag 1 is always written. A
        // reader therefore sees tags 0, 2 and 3 as absent when their fields were null.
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
    }
}
