/*
 * Request carrying a user id struct, two long ids and an integer operation code, encoded in JCE
 * form at tags 0 to 3. readFrom and writeTo share that tag order. The user id is decoded through a
 * static template shared by every instance.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PostCommentFavorReq extends JceStruct implements Cloneable {

    public UserId tId = null;

    public long lMomId = 0L;

    public long lCommId = 0L;

    public int iOp = 0;

    public PostCommentFavorReq() {
    }

    /**
     * Both ids and the operation code are stored unchecked; zero is an allowed value and is still
     * encoded.
     */
    public PostCommentFavorReq(UserId tId, long lMomId, long lCommId, int iOp) {
        this.tId = tId;
        this.lMomId = lMomId;
        this.lCommId = lCommId;
        this.iOp = iOp;
    }

    public String className() {
        return "VF.PostCommentFavorReq";
    }

    /**
     * Shallow copy; the clone points at the same UserId as the original.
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
        _ds.display(this.lMomId, "lMomId");
        _ds.display(this.lCommId, "lCommId");
        _ds.display(this.iOp, "iOp");
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PostCommentFavorReq that = (PostCommentFavorReq) o;
        return JceUtil.equals(this.tId, that.tId) && JceUtil.equals(this.lMomId, that.lMomId) && JceUtil.equals(this.lCommId, that.lCommId) && JceUtil.equals(this.iOp, that.iOp);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.PostCommentFavorReq";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lMomId), JceUtil.hashCode(this.lCommId), JceUtil.hashCode(this.iOp)});
    }

    /**
     * Each long and int keeps its present value as the fallback when its tag is absent, so reusing
     * one object for a second read can carry over values from the first.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.lMomId = _is.read(this.lMomId, 1, false);
        this.lCommId = _is.read(this.lCommId, 2, false);
        this.iOp = _is.read(this.iOp, 3, false);
    }

    /**
     * Only tId may be dropped, when it is null; tags 1 to 3 always appear in the output.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
        _os.write(this.lMomId, 1);
        _os.write(this.lCommId, 2);
        _os.write(this.iOp, 3);
    }

    public static UserId cache_tId;
}
