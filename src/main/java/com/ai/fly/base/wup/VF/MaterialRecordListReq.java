/*
 * Carries a user id and a paging cursor across a JCE tagged binary stream. writeTo emits the id
 * under tag 0, only when it is set, and always emits the cursor under tag 1. readFrom reads both
 * back by the same tags, so the two methods must stay in step. equals and hashCode look at the
 * same two fields, and display prints them for debugging.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MaterialRecordListReq extends JceStruct implements Cloneable {
    /**
     * Static, so every instance shares it, and it is made on the first readFrom. It serves only as
     * the type sample handed to the stream reader for tag 0, not as request data.
     */
    public static UserId cache_tId;
    public UserId tId = null;
    public long lNextId = 0;

    public MaterialRecordListReq() {
    }

    public MaterialRecordListReq(UserId tId, long lNextId) {
        this.tId = tId;
        this.lNextId = lNextId;
    }

    public String className() {
        return "VF.MaterialRecordListReq";
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer disWriter = new JceDisplayer(sb, level);
        disWriter.display(this.tId, "tId");
        disWriter.display(this.lNextId, "lNextId");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MaterialRecordListReq _this = (MaterialRecordListReq) o;
        if (!JceUtil.equals(this.tId, _this.tId) || !JceUtil.equals(this.lNextId, _this.lNextId)) {
            return false;
        }
        return true;
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.MaterialRecordListReq";
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lNextId)});
    }

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // The tag is read as optional and the current value is passed in as the fallback, so a
        // stream lacking tag 1 leaves lNextId at 0 on a fresh object.
        this.lNextId = _is.read(this.lNextId, 1, false);
    }

    public void writeTo(JceOutputStream _os) {
        if (this.tId != null) {
            _os.write(this.tId, 0);
        }
        _os.write(this.lNextId, 1);
    }
}
