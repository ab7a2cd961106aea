/*
 * Carries a UserId plus two strings, an event type and its content, and converts them to and from
 * JCE tagged binary under tags 0, 1 and 2. readFrom decodes tId through the lazily created static
 * cache_tId prototype. writeTo leaves out any field that is null, so every field here is optional
 * on the wire. equals and hashCode compare all three fields through JceUtil.
 */
package com.ai.fly.base.wup.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ReportEventReq extends JceStruct implements Cloneable {
    /**
     * Shared UserId prototype, built on the first readFrom and reused by every later decode of tag
     * 0.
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
    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.tId, "tId");
        displayer.display(this.sType, "sType");
        displayer.display(this.sContent, "sContent");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Exact class comparison, so subclasses never equal a ReportEventReq.
        if (getClass() != o.getClass()) {
            return false;
        }
        ReportEventReq other = (ReportEventReq) o;
        if (!(JceUtil.equals(this.tId, other.tId))) {
            return false;
        }
        if (!(JceUtil.equals(this.sType, other.sType))) {
            return false;
        }
        if (!(JceUtil.equals(this.sContent, other.sContent))) {
            return false;
        }
        return true;
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.ZCOMM.ReportEventReq";
    }

    @Override
    public Object clone() {
        Object cloned = null;
        try {
            cloned = super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return cloned;
    }

    @Override
    public int hashCode() {
        // Slots follow tag order; for slot hashes 0, 0 and 1 the result is (31 * 31) * 31 + 1 =
        // 29792.
        int[] hashes = new int[3];
        hashes[0] = JceUtil.hashCode(this.tId);
        hashes[1] = JceUtil.hashCode(this.sType);
        hashes[2] = JceUtil.hashCode(this.sContent);
        return Arrays.hashCode(hashes);
    }

    @Override
    public void readFrom(JceInputStream stream) {
        if (ReportEventReq.cache_tId == null) {
            cache_tId = new UserId();
        }
        // The decoded UserId replaces tId; the strings at tags 1 and 2 follow in ascending tag
        // order, matching writeTo.
        this.tId = ((UserId) stream.read(cache_tId, 0, false));
        this.sType = stream.readString(1, false);
        this.sContent = stream.readString(2, false);
    }

    public void writeTo(JceOutputStream stream) {
        // All three fields are objects, so a fresh instance whose tId is still null writes only
        // tags 1 and 2, each holding an empty string.
        if (this.tId != null) {
            stream.write(this.tId, 0);
        }
        if (this.sType != null) {
            stream.write(this.sType, 1);
        }
        if (this.sContent != null) {
            stream.write(this.sContent, 2);
        }
    }
}
