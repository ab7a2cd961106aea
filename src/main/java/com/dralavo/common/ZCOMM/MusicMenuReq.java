/*
 * Holds a menu request that carries only a UserId, encoded in JCE tagged binary form at tag 0.
 * writeTo omits the field when it is null, and readFrom decodes tag 0 as optional using the shared
 * cache_tId template. equals and hashCode both depend on tId alone.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MusicMenuReq extends JceStruct
        implements Cloneable {
    /**
     * Shared across all instances and created on the first readFrom; used only as the decode
     * template for tag 0.
     */
    public static UserId cache_tId;
    public UserId tId;

    public MusicMenuReq() {
        this.tId = null;
    }

    public MusicMenuReq(UserId tId) {
        this.tId = null;

        this.tId = tId;
    }

    public String className() {
        return "ZCOMM.MusicMenuReq";
    }

    public String fullClassName() {
        return "com.dralavo.common.ZCOMM.MusicMenuReq";
    }

    public void writeTo(JceOutputStream stream) {
        if (this.tId != null)
            stream.write(this.tId, 0);
    }

    public void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.tId, "tId");
    }

    public void readFrom(JceInputStream stream) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = ((UserId) stream.read(cache_tId, 0, false));
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        MusicMenuReq other = (MusicMenuReq) o;
        return JceUtil.equals(this.tId, other.tId);
    }

    public int hashCode() {
        // Wrapping the single hash in an array still feeds it through Arrays.hashCode, so the
        // result is 31 plus that hash rather than the hash itself.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId)});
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
