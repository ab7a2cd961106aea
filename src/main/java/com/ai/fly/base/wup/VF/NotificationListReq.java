/*
 * Request carrying a UserId, an int iSrc, an int iOnlyUnread and a long lNextId, converted to and
 * from JCE tags 0 through 3. writeTo and readFrom use matching tags in ascending order. The nested
 * UserId is decoded through a static template created on the first read and shared by every
 * instance. equals, hashCode and display cover all four fields in that same order.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class NotificationListReq extends JceStruct implements Cloneable {
    /**
     * Type template for decoding tag 0 as a UserId. It is shared by all instances and carries no
     * request data.
     */
    public static UserId cache_tId;
    public int iOnlyUnread = 0;
    public int iSrc = 0;
    public long lNextId = 0;
    public UserId tId = null;

    public NotificationListReq() {
    }

    /**
     * Parameter order matches tag order: tId is tag 0, iSrc tag 1, iOnlyUnread tag 2 and lNextId
     * tag 3.
     */
    public NotificationListReq(UserId tId, int iSrc, int iOnlyUnread, long lNextId) {
        this.tId = tId;
        this.iSrc = iSrc;
        this.iOnlyUnread = iOnlyUnread;
        this.lNextId = lNextId;
    }

    public String className() {
        return "VF.NotificationListReq";
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.NotificationListReq";
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // A null tId leaves tag 0 out. The three numeric fields that follow are written on every
        // call.
        UserId userId = this.tId;
        if (userId != null) {
            jceOutputStream.write(userId, 0);
        }
        jceOutputStream.write(this.iSrc, 1);
        jceOutputStream.write(this.iOnlyUnread, 2);
        jceOutputStream.write(this.lNextId, 3);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Built once on the first read, then reused by all later reads.
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // The result is cast back to UserId. The cache only guides decoding and is not stored as
        // this request's own value.
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
        this.iSrc = jceInputStream.read(this.iSrc, 1, false);
        // Each numeric read falls back to the field's current value when the tag is absent. For
        // example, a missing tag 3 on a new object leaves lNextId at 0.
        this.iOnlyUnread = jceInputStream.read(this.iOnlyUnread, 2, false);
        this.lNextId = jceInputStream.read(this.lNextId, 3, false);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.tId, "tId");
        jceDisplayer.display(this.iSrc, "iSrc");
        jceDisplayer.display(this.iOnlyUnread, "iOnlyUnread");
        jceDisplayer.display(this.lNextId, "lNextId");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NotificationListReq notificationListReq = (NotificationListReq) obj;
        // All four fields must match according to JceUtil.equals, and the first mismatch ends the
        // check.
        if (!JceUtil.equals(this.tId, notificationListReq.tId) || !JceUtil.equals(this.iSrc, notificationListReq.iSrc) || !JceUtil.equals(this.iOnlyUnread, notificationListReq.iOnlyUnread) || !JceUtil.equals(this.lNextId, notificationListReq.lNextId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.iSrc), JceUtil.hashCode(this.iOnlyUnread), JceUtil.hashCode(this.lNextId)});
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }
}
