/*
 * Response to a comment deletion that holds only a message string, encoded under JCE tag 0.
 * writeTo skips the string when it is null, and readFrom reads it back from the same tag.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 删除评论反馈包
 */
public class RemoveCommentRsp extends JceStruct implements Cloneable {

    /**
     * 提示文字
     */
    public String sMsg = "";

    public RemoveCommentRsp() {
    }

    public RemoveCommentRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public String className() {
        return "VF.RemoveCommentRsp";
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
        _os.display(sMsg, "sMsg");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so subclass instances never compare equal.
        if (getClass() != obj.getClass())
            return false;
        RemoveCommentRsp other = (RemoveCommentRsp) obj;
        return
                JceUtil.equals(sMsg, other.sMsg);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.RemoveCommentRsp";
    }

    @Override
    public int hashCode() {
        // A single slot means Arrays.hashCode yields 31 plus the hash of sMsg.
        int[] hashCodes = new int[1];
        hashCodes[0] = JceUtil.hashCode(sMsg);
        return Arrays.hashCode(hashCodes);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // No fallback is passed to readString, so the current message is not offered as a default
        // when tag 0 is absent.
        this.sMsg = _is.readString(0, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Only a null message is omitted; the default empty string is still written.
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }
    }
}
