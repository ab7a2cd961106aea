/*
 * Carries a user identity plus two free-form strings, a type and a content, as a JCE struct that
 * can be encoded to and decoded from a tagged binary stream. writeTo emits tId, sType and sContent
 * under tags 0, 1 and 2, and readFrom reads them back under the same tags, so the two methods must
 * change together. equals and hashCode compare the same three fields, and display prints them with
 * their names.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 埋点接口
 */
public class ReportEventReq extends JceStruct implements Cloneable {

    /**
     * Shared by every instance: a UserId template handed to the stream reader so it knows which
     * struct type to decode at tag 0, created on the first readFrom call.
     */
    public static UserId cache_tId;
    public UserId tId = null;
    public String sType = "";
    public String sContent = "";

    public ReportEventReq() {
    }

    public ReportEventReq(UserId tId, String sType, String sContent) {
        this.tId = tId;
        this.sType = sType;
        this.sContent = sContent;
    }

    public String className() {
        return "ZCOMM.ReportEventReq";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.tId, "tId");
        jceDisplayer.display(this.sType, "sType");
        jceDisplayer.display(this.sContent, "sContent");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ReportEventReq reportEventReq = (ReportEventReq) o;
        // Fields are compared through JceUtil in tag order; the getClass check above means an
        // instance of a subclass never equals an instance of this class.
        return JceUtil.equals(this.tId, reportEventReq.tId) && JceUtil.equals(this.sType, reportEventReq.sType) && JceUtil.equals(this.sContent, reportEventReq.sContent);
    }

    public String fullClassName() {
        return "com.dralavo.common.ZCOMM.ReportEventReq";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.sType), JceUtil.hashCode(this.sContent)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // The false flag makes each of the three tags optional on read, so a stream lacking one
        // does not fail here; the tag numbers must match those used in writeTo.
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
        this.sType = jceInputStream.readString(1, false);
        this.sContent = jceInputStream.readString(2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Null fields are skipped rather than written, so a reader finds their tags absent; fields
        // left at their default empty string are still written.
        UserId userId = this.tId;
        if (userId != null) {
            jceOutputStream.write(userId, 0);
        }
        String type = this.sType;
        if (type != null) {
            jceOutputStream.write(type, 1);
        }
        String content = this.sContent;
        if (content != null) {
            jceOutputStream.write(content, 2);
        }
    }
}
