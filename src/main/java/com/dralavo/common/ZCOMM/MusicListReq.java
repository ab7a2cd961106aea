/*
 * Holds a list request made of a UserId, an int type and a long next-id cursor, and converts it to
 * and from JCE tagged binary form. Tags run 0 for tId, 1 for iType and 2 for lNextId in both
 * writeTo and readFrom, and the two must stay in step. equals and hashCode cover the same three
 * fields, so two requests with equal fields hash alike.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MusicListReq extends JceStruct
        implements Cloneable {
    /**
     * Shared by all instances and created lazily in readFrom; it serves only as the type template
     * for decoding tag 0.
     */
    public static UserId cache_tId;
    public UserId tId;
    public int iType;
    public long lNextId;

    public MusicListReq() {
        this.tId = null;
        this.iType = 0;
        this.lNextId = 0L;
    }

    public MusicListReq(UserId tId, int iType, long lNextId) {
        this.tId = null;
        this.iType = 0;
        this.lNextId = 0L;

        this.tId = tId;
        this.iType = iType;
        this.lNextId = lNextId;
    }

    public String className() {
        return "ZCOMM.MusicListReq";
    }

    public String fullClassName() {
        return "com.dralavo.common.ZCOMM.MusicListReq";
    }

    public void writeTo(JceOutputStream stream) {
        if (this.tId != null) {
            stream.write(this.tId, 0);
        }
        // Primitive fields are always written, unlike tId, so a default request still carries
        // iType 0 and lNextId 0.
        stream.write(this.iType, 1);
        stream.write(this.lNextId, 2);
    }

    public void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.tId, "tId");
        displayer.display(this.iType, "iType");
        displayer.display(this.lNextId, "lNextId");
    }

    public void readFrom(JceInputStream stream) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = ((UserId) stream.read(cache_tId, 0, false));

        // The current value is passed as the fallback, so when tag 1 is absent iType keeps what it
        // held, which is 0 for a fresh instance.
        this.iType = stream.read(this.iType, 1, false);

        this.lNextId = stream.read(this.lNextId, 2, false);
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        MusicListReq other = (MusicListReq) o;
        return (JceUtil.equals(this.tId, other.tId)) && (JceUtil.equals(this.iType, other.iType)) && (JceUtil.equals(this.lNextId, other.lNextId));
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.iType), JceUtil.hashCode(this.lNextId)});
    }

    public Object clone() {
        Object copy = null;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }
}
