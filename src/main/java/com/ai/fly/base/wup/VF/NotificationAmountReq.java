/*
 * Request carrying a UserId and an int iSrc, converted to and from JCE tags 0 and 1. readFrom
 * decodes the nested UserId through a static template created on the first read and shared by all
 * instances. equals, hashCode and display cover both fields in tag order.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class NotificationAmountReq extends JceStruct implements Cloneable {
    /**
     * Template that tells the stream to decode tag 0 as a UserId. It is shared across every
     * instance and holds no request data.
     */
    public static UserId cache_tId;
    public int iSrc = 0;
    public UserId tId = null;

    public NotificationAmountReq() {
    }

    public NotificationAmountReq(UserId tId, int iSrc) {
        this.tId = tId;
        this.iSrc = iSrc;
    }

    public String className() {
        return "VF.NotificationAmountReq";
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.NotificationAmountReq";
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // When tId is null, tag 0 is left out entirely. iSrc at tag 1 is written on every call.
        UserId userId = this.tId;
        if (userId != null) {
            jceOutputStream.write(userId, 0);
        }
        jceOutputStream.write(this.iSrc, 1);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Created lazily on the first read, then reused by every later read.
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // The return value is cast back to UserId and stored as this request's own tId. The passed
        // template is only a type hint for the stream.
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
        // A missing tag 1 leaves iSrc at its current value, which is 0 on a new object.
        this.iSrc = jceInputStream.read(this.iSrc, 1, false);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.tId, "tId");
        jceDisplayer.display(this.iSrc, "iSrc");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NotificationAmountReq notificationAmountReq = (NotificationAmountReq) obj;
        if (!JceUtil.equals(this.tId, notificationAmountReq.tId) || !JceUtil.equals(this.iSrc, notificationAmountReq.iSrc)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.iSrc)});
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }
}
