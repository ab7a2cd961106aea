/*
 * Request body for deleting one comment: a user id struct plus the moment id and the comment id,
 * serialized as JCE tags 0, 1 and 2. writeTo and readFrom must agree on those tags. When decoding
 * tag 0, readFrom passes a static UserId instance that is shared by the whole class.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 删除评论请求包
 */

public class RemoveCommentReq extends JceStruct implements Cloneable {

    /**
     * Static, so one instance serves every RemoveCommentReq; it is created on the first readFrom
     * and never reset.
     */
    public static UserId cache_tId;
    /**
     * 用户ID
     */
    public UserId tId = null;
    /**
     * 动态ID
     */
    public long lMomId = 0L;

    /**
     * 评论ID
     */
    public long lCommId = 0L;

    public RemoveCommentReq() {
    }

    /**
     * Stores the given UserId reference rather than a copy, so later changes to that object show
     * through here.
     */
    public RemoveCommentReq(UserId tId, long lMomId, long lCommId) {
        this.tId = tId;
        this.lMomId = lMomId;
        this.lCommId = lCommId;
    }

    public String className() {
        return "VF.RemoveCommentReq";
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
        _os.display(lCommId, "lCommId");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        // The cast is safe because the getClass check above has already passed.
        RemoveCommentReq other = (RemoveCommentReq) obj;
        return
                JceUtil.equals(tId, other.tId) &&
                        JceUtil.equals(lMomId, other.lMomId) &&
                        JceUtil.equals(lCommId, other.lCommId);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.RemoveCommentReq";
    }

    @Override
    public int hashCode() {
        // With three slots, Arrays.hashCode gives 31*(31*(31+h0)+h1)+h2, where h0..h2 are the
        // field hashes.
        int[] hashCodes = new int[3];
        hashCodes[0] = JceUtil.hashCode(tId);
        hashCodes[1] = JceUtil.hashCode(lMomId);
        hashCodes[2] = JceUtil.hashCode(lCommId);
        return Arrays.hashCode(hashCodes);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Lazily creates the shared UserId before the first decode, so the stream always receives
        // a non-null value for tag 0.
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // Passing the current value as the default keeps each id unchanged (0 on a fresh object)
        // when its tag is absent.
        this.lMomId = _is.read(this.lMomId, 1, false);
        this.lCommId = _is.read(this.lCommId, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null user id leaves tag 0 out of the output entirely, while both ids are always
        // written, even when zero.
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
        _os.write(this.lMomId, 1);
        _os.write(this.lCommId, 2);
    }
}
