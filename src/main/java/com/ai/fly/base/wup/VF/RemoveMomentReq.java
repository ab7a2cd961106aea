/*
 * Request body for deleting one moment: a user id struct and the moment id, encoded as JCE tags 0
 * and 1. readFrom decodes tag 0 against a static UserId instance shared across the class, while
 * writeTo omits that tag whenever the user id is null.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class RemoveMomentReq extends JceStruct implements Cloneable {

    /**
     * Static template for tag 0, shared by every instance and created lazily by the first readFrom
     * call.
     */
    public static UserId cache_tId;
    /**
     * 用户 id
     */
    public UserId tId = null;
    /**
     * 动态ID
     */
    public long lMomId = 0L;

    public RemoveMomentReq() {
    }

    /**
     * Keeps the caller's UserId reference itself, so mutating that object later changes this
     * request.
     */
    public RemoveMomentReq(UserId tId, long lMomId) {
        this.tId = tId;
        this.lMomId = lMomId;
    }

    public String className() {
        return "VF.RemoveMomentReq";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(tId, "tId");
        _os.display(lMomId, "lMomId");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RemoveMomentReq other = (RemoveMomentReq) obj;
        return
                JceUtil.equals(tId, other.tId) &&
                        JceUtil.equals(lMomId, other.lMomId);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.RemoveMomentReq";
    }

    @Override
    public int hashCode() {
        // Two slots, so Arrays.hashCode gives 31*(31+h0)+h1.
        int[] hashCodes = new int[2];
        hashCodes[0] = JceUtil.hashCode(tId);
        hashCodes[1] = JceUtil.hashCode(lMomId);
        return Arrays.hashCode(hashCodes);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Created only once, before the first decode of tag 0.
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // Passing the current value keeps lMomId as it is (0 on a fresh object) when tag 1 is
        // missing.
        this.lMomId = _is.read(this.lMomId, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null user id drops tag 0 from the output; lMomId is always written.
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
        _os.write(this.lMomId, 1);
    }
}
