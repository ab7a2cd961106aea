/*
 * Response with a message string at tag 0 and an integer operation type at tag 1, encoded and
 * decoded in JCE tagged form.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PostCommentFavorRsp extends JceStruct implements Cloneable {

    public String sMsg = "";
    /**
     * 操作类型
     */
    public int iOp = 0;

    public PostCommentFavorRsp() {
    }

    public PostCommentFavorRsp(String sMsg, int iOp) {
        this.sMsg = sMsg;
        this.iOp = iOp;
    }

    public String className() {
        return "VF.PostCommentFavorRsp";
    }

    /**
     * Both fields are immutable or primitive, so this shallow copy is fully independent of the
     * original.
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
        _ds.display(this.sMsg, "sMsg");
        _ds.display(this.iOp, "iOp");
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PostCommentFavorRsp that = (PostCommentFavorRsp) o;
        return JceUtil.equals(this.sMsg, that.sMsg) && JceUtil.equals(this.iOp, that.iOp);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.PostCommentFavorRsp";
    }

    /**
     * Combines the two field hashes with Arrays.hashCode, over the same fields that equals
     * compares.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.iOp)});
    }

    /**
     * If tag 1 is absent, the current iOp is kept as the fallback value.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.sMsg = _is.readString(0, false);
        this.iOp = _is.read(this.iOp, 1, false);
    }

    /**
     * A null sMsg is omitted, leaving only tag 1 in the output; iOp is always written.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }
        _os.write(this.iOp, 1);
    }
}
