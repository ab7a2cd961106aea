/*
 * Carries a nested UserId struct, tId, plus two longs, lMomId and lNextId, as a JCE struct with
 * tags 0, 1 and 2. writeTo emits tId only when it is set but always emits the two longs. readFrom
 * decodes tId using a lazily created static prototype UserId, then reads the longs. equals,
 * hashCode and display cover all three fields.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class CommentInfoReq extends JceStruct implements Cloneable {
    /**
     * A shared prototype passed to the decoder so it knows which struct type to build for tag 0;
     * it is created on the first readFrom.
     */
    public static UserId cache_tId;
    public long lMomId = 0;
    public long lNextId = 0;
    public UserId tId = null;

    public CommentInfoReq() {
    }

    /**
     * Argument order matches tag order: the user id, then lMomId, then lNextId.
     */
    public CommentInfoReq(UserId userId, long momId, long nextId) {
        this.tId = userId;
        this.lMomId = momId;
        this.lNextId = nextId;
    }

    public String className() {
        return "VF.CommentInfoReq";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            // returns null when cloning is not supported
        }
        return o;
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.display(this.tId, "tId");
        jceDisplayer.display(this.lMomId, "lMomId");
        jceDisplayer.display(this.lNextId, "lNextId");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CommentInfoReq commentInfoReq = (CommentInfoReq) obj;
        return JceUtil.equals(this.tId, commentInfoReq.tId) && JceUtil.equals(this.lMomId, commentInfoReq.lMomId) && JceUtil.equals(this.lNextId, commentInfoReq.lNextId);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.CommentInfoReq";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lMomId), JceUtil.hashCode(this.lNextId)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
        this.lMomId = jceInputStream.read(this.lMomId, 1, false);
        // Both longs are optional on read: a missing tag leaves the current value, so a reused
        // instance keeps whatever it held before.
        this.lNextId = jceInputStream.read(this.lNextId, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        UserId userId = this.tId;
        // When tId is null, tag 0 is omitted and only the two longs, under tags 1 and 2, are sent.
        if (userId != null) {
            jceOutputStream.write(userId, 0);
        }
        jceOutputStream.write(this.lMomId, 1);
        jceOutputStream.write(this.lNextId, 2);
    }
}
