/*
 * Request wrapping a single user id struct, encoded in JCE form under tag 0; equality and hashing
 * depend only on that id.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PopMsgReq extends JceStruct implements Cloneable {

    public UserId tId = null;

    public PopMsgReq() {
    }

    public PopMsgReq(UserId tId) {
        this.tId = tId;
    }

    public String className() {
        return "VF.PopMsgReq";
    }

    /**
     * Shallow copy, so the clone and the original share one UserId.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return o;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.tId, "tId");
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PopMsgReq that = (PopMsgReq) o;
        return JceUtil.equals(this.tId, that.tId);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.PopMsgReq";
    }

    /**
     * Wraps the single field hash in an array, so the result follows the same Arrays.hashCode
     * scheme as the sibling structs.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Built once and shared by all instances, this empty UserId only tells the stream what
        // struct type to decode.
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
    }

    /**
     * With a null tId nothing is written, so the encoded request is empty.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
    }

    public static UserId cache_tId;
}
