/*
 * Carries one notification record of thirteen fields (five long ids, three ints and five strings)
 * and converts it to and from the JCE tagged format under tags 0 through 12. writeTo, readFrom,
 * display, equals and hashCode all list the fields in the same tag order. That order comes from
 * the wire tags, not from the order in which the fields are declared above. A list of these
 * records is decoded inside NotificationListRsp, so a change to the tag layout here also changes
 * what that response reads.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class Notification extends JceStruct implements Cloneable {
    public long lComId = 0;
    public long lMomId = 0;
    public long lNoticeId = 0;
    public long lParentCommId = 0;
    public long lUid = 0;
    public String sContent = "";
    public String sIconUrl = "";
    public String sMessage = "";
    public String sNickname = "";
    public String sPicUrl = "";
    /**
     * The int fields iTag, iPostTime and iType default to 0, like the long fields above. The
     * string fields start as empty strings rather than null.
     */
    public int iTag = 0;
    public int iPostTime = 0;
    public int iType = 0;

    public Notification() {
    }

    /**
     * Parameters follow wire-tag order, not field-declaration order. For example, the second
     * argument iType goes to tag 1 and the last argument iTag goes to tag 12, so positional calls
     * must follow this list.
     */
    public Notification(long lNoticeId, int iType, long lUid, String sNickname, String sIconUrl, int iPostTime, String sMessage, long lComId, long lParentCommId, long lMomId, String sPicUrl, String sContent, int iTag) {
        this.lNoticeId = lNoticeId;
        this.iType = iType;
        this.lUid = lUid;
        this.sNickname = sNickname;
        this.sIconUrl = sIconUrl;
        this.iPostTime = iPostTime;
        this.sMessage = sMessage;
        this.lComId = lComId;
        this.lParentCommId = lParentCommId;
        this.lMomId = lMomId;
        this.sPicUrl = sPicUrl;
        this.sContent = sContent;
        this.iTag = iTag;
    }

    public String className() {
        return "VF.Notification";
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.Notification";
    }

    /**
     * Tags are written in ascending order from 0 to 12. The eight numeric fields are always
     * emitted. The five strings (sNickname, sIconUrl, sMessage, sPicUrl and sContent) are omitted
     * when null.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.lNoticeId, 0);
        jceOutputStream.write(this.iType, 1);
        jceOutputStream.write(this.lUid, 2);
        if (this.sNickname != null) {
            jceOutputStream.write(this.sNickname, 3);
        }
        if (this.sIconUrl != null) {
            jceOutputStream.write(this.sIconUrl, 4);
        }
        jceOutputStream.write(this.iPostTime, 5);
        if (this.sMessage != null) {
            jceOutputStream.write(this.sMessage, 6);
        }
        jceOutputStream.write(this.lComId, 7);
        jceOutputStream.write(this.lParentCommId, 8);
        jceOutputStream.write(this.lMomId, 9);
        if (this.sPicUrl != null) {
            jceOutputStream.write(this.sPicUrl, 10);
        }
        if (this.sContent != null) {
            jceOutputStream.write(this.sContent, 11);
        }
        jceOutputStream.write(this.iTag, 12);
    }

    /**
     * Reads the same tags that writeTo writes, all as optional. Each numeric read passes the
     * field's current value as the fallback, so a missing tag keeps whatever the object already
     * held. For example, a missing tag 12 on a new object leaves iTag at 0.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.lNoticeId = jceInputStream.read(this.lNoticeId, 0, false);
        this.iType = jceInputStream.read(this.iType, 1, false);
        this.lUid = jceInputStream.read(this.lUid, 2, false);
        this.sNickname = jceInputStream.readString(3, false);
        this.sIconUrl = jceInputStream.readString(4, false);
        this.iPostTime = jceInputStream.read(this.iPostTime, 5, false);
        this.sMessage = jceInputStream.readString(6, false);
        this.lComId = jceInputStream.read(this.lComId, 7, false);
        this.lParentCommId = jceInputStream.read(this.lParentCommId, 8, false);
        this.lMomId = jceInputStream.read(this.lMomId, 9, false);
        this.sPicUrl = jceInputStream.readString(10, false);
        this.sContent = jceInputStream.readString(11, false);
        this.iTag = jceInputStream.read(this.iTag, 12, false);
    }

    /**
     * Adds every field to the builder under its own name, in tag order, at the given indent level.
     */
    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.lNoticeId, "lNoticeId");
        jceDisplayer.display(this.iType, "iType");
        jceDisplayer.display(this.lUid, "lUid");
        jceDisplayer.display(this.sNickname, "sNickname");
        jceDisplayer.display(this.sIconUrl, "sIconUrl");
        jceDisplayer.display(this.iPostTime, "iPostTime");
        jceDisplayer.display(this.sMessage, "sMessage");
        jceDisplayer.display(this.lComId, "lComId");
        jceDisplayer.display(this.lParentCommId, "lParentCommId");
        jceDisplayer.display(this.lMomId, "lMomId");
        jceDisplayer.display(this.sPicUrl, "sPicUrl");
        jceDisplayer.display(this.sContent, "sContent");
        jceDisplayer.display(this.iTag, "iTag");
    }

    /**
     * Two notifications are equal only when all thirteen fields match according to JceUtil.equals.
     * The first mismatch short-circuits the chain below.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Notification notification = (Notification) obj;
        if (!JceUtil.equals(this.lNoticeId, notification.lNoticeId) || !JceUtil.equals(this.iType, notification.iType) || !JceUtil.equals(this.lUid, notification.lUid) || !JceUtil.equals(this.sNickname, notification.sNickname) || !JceUtil.equals(this.sIconUrl, notification.sIconUrl) || !JceUtil.equals(this.iPostTime, notification.iPostTime) || !JceUtil.equals(this.sMessage, notification.sMessage) || !JceUtil.equals(this.lComId, notification.lComId) || !JceUtil.equals(this.lParentCommId, notification.lParentCommId) || !JceUtil.equals(this.lMomId, notification.lMomId) || !JceUtil.equals(this.sPicUrl, notification.sPicUrl) || !JceUtil.equals(this.sContent, notification.sContent) || !JceUtil.equals(this.iTag, notification.iTag)) {
            return false;
        }
        return true;
    }

    /**
     * Builds one int hash per field in the same order as equals, then combines them with
     * Arrays.hashCode. Any field added to equals must also be added here to keep the two
     * consistent.
     */
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.lNoticeId), JceUtil.hashCode(this.iType), JceUtil.hashCode(this.lUid), JceUtil.hashCode(this.sNickname), JceUtil.hashCode(this.sIconUrl), JceUtil.hashCode(this.iPostTime), JceUtil.hashCode(this.sMessage), JceUtil.hashCode(this.lComId), JceUtil.hashCode(this.lParentCommId), JceUtil.hashCode(this.lMomId), JceUtil.hashCode(this.sPicUrl), JceUtil.hashCode(this.sContent), JceUtil.hashCode(this.iTag)});
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }
}
