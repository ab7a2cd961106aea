/*
 * Encodes and decodes six comment-post fields as a JCE struct, binding each to a fixed tag from 0
 * to 5. readFrom and writeTo walk those tags in the same ascending order, so the two methods must
 * stay in step with each other and with whatever peer reads or writes this struct. equals and
 * hashCode run over the same six fields, which keeps them consistent with each other.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PostCommentReq extends JceStruct implements Cloneable {
    /**
     * Decode template for tag 0. It is static, so every instance shares it, and readFrom creates
     * it the first time it runs.
     */
    public static UserId cache_tId;
    public UserId tId = null;
    public long lMomId = 0;
    public String sContent = "";
    public long lParentCommId = 0;
    public long lReplyToUid = 0;
    public int iRobot = 0;

    public PostCommentReq() {
    }

    public PostCommentReq(UserId tId, long lMomId, String sContent, long lParentCommId, long lReplyToUid, int iRobot) {
        this.tId = tId;
        this.lMomId = lMomId;
        this.sContent = sContent;
        this.lParentCommId = lParentCommId;
        this.lReplyToUid = lReplyToUid;
        this.iRobot = iRobot;
    }

    public String className() {
        return "VF.PostCommentReq";
    }

    @Override
    public Object clone() {
        // Returns whatever super.clone produces, or null when super.clone throws
        // CloneNotSupportedException.
        Object cloned = null;

        try {
            cloned = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return cloned;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (this.getClass() != o.getClass()) {
            return false;
        } else {
            PostCommentReq other = (PostCommentReq) o;
            // Compares the fields in tag order, and the first mismatch returns false, so two
            // requests are equal only when all six fields match. The getClass test above means an
            // instance of a subclass never equals an instance of this class.
            return !JceUtil.equals(this.tId, other.tId) ? false : (!JceUtil.equals(this.lMomId, other.lMomId) ? false : (!JceUtil.equals(this.sContent, other.sContent) ? false : (!JceUtil.equals(this.lParentCommId, other.lParentCommId) ? false : (!JceUtil.equals(this.lReplyToUid, other.lReplyToUid) ? false : JceUtil.equals(this.iRobot, other.iRobot)))));
        }
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.PostCommentReq";
    }

    @Override
    public int hashCode() {
        // Builds the hash from the same six fields that equals compares, so two equal requests
        // always get the same hash.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lMomId), JceUtil.hashCode(this.sContent),
                JceUtil.hashCode(this.lParentCommId), JceUtil.hashCode(this.lReplyToUid), JceUtil.hashCode(this.iRobot)});
    }

    @Override
    public void readFrom(JceInputStream stream) {
        // The template must exist before the read below, because that read uses it to know what
        // type tag 0 holds.
        if (cache_tId == null) {
            cache_tId = new UserId();
        }

        this.tId = (UserId) stream.read(cache_tId, 0, false);
        // Each primitive read passes the field's current value, which picks the long or int
        // overload. Tags 1 to 5 must match the tags that writeTo uses.
        this.lMomId = stream.read(this.lMomId, 1, false);
        this.sContent = stream.readString(2, false);
        this.lParentCommId = stream.read(this.lParentCommId, 3, false);
        this.lReplyToUid = stream.read(this.lReplyToUid, 4, false);
        this.iRobot = stream.read(this.iRobot, 5, false);
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        // A null tId or sContent leaves its tag out of the output. The primitives at tags 1, 3, 4
        // and 5 are always written, so a default request still carries four tagged zeros.
        if (this.tId != null) {
            stream.write(this.tId, 0);
        }

        stream.write(this.lMomId, 1);
        if (this.sContent != null) {
            stream.write(this.sContent, 2);
        }

        stream.write(this.lParentCommId, 3);
        stream.write(this.lReplyToUid, 4);
        stream.write(this.iRobot, 5);
    }

    @Override
    public void display(StringBuilder builder, int level) {
        // Appends each field with its name at the given nesting level, in tag order.
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.tId, "tId");
        displayer.display(this.lMomId, "lMomId");
        displayer.display(this.sContent, "sContent");
        displayer.display(this.lParentCommId, "lParentCommId");
        displayer.display(this.lReplyToUid, "lReplyToUid");
        displayer.display(this.iRobot, "iRobot");
    }
}
