/*
 * Carries a user id, a category number and a paging cursor across a JCE tagged stream as tags 0, 1
 * and 2. The id is the only object field, so it is the only one writeTo can leave out; the int and
 * the long are always written. readFrom lazily sets up a shared sample UserId to decode tag 0 and
 * falls back to the current values for absent tags.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MomListByCateReq extends JceStruct implements Cloneable {
    /**
     * Static and shared by every instance. It holds no request data, only the sample type handed
     * to the reader for tag 0.
     */
    public static UserId cache_tId;
    public UserId tId = null;
    public int iCate = 0;
    public long lNextId = 0;

    public MomListByCateReq() {
    }

    public MomListByCateReq(UserId tId, int iCate, long lNextId) {
        this.tId = tId;
        this.iCate = iCate;
        this.lNextId = lNextId;
    }

    public String className() {
        return "VF.MomListByCateReq";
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
        disWriter.display(this.iCate, "iCate");
        disWriter.display(this.lNextId, "lNextId");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MomListByCateReq _this = (MomListByCateReq) o;
        if (!JceUtil.equals(this.tId, _this.tId) || !JceUtil.equals(this.iCate, _this.iCate) || !JceUtil.equals(this.lNextId, _this.lNextId)) {
            return false;
        }
        return true;
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.MomListByCateReq";
    }

    public int hashCode() {
        // Hashes the three fields in the same order that equals compares them, so equal objects
        // produce equal hashes.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.iCate), JceUtil.hashCode(this.lNextId)});
    }

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // On a fresh object, a stream holding only tag 0 gives iCate 0 and lNextId 0.
        this.iCate = _is.read(this.iCate, 1, false);
        this.lNextId = _is.read(this.lNextId, 2, false);
    }

    public void writeTo(JceOutputStream _os) {
        if (this.tId != null) {
            _os.write(this.tId, 0);
        }
        _os.write(this.iCate, 1);
        _os.write(this.lNextId, 2);
    }
}
