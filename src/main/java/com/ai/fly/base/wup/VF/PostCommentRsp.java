/*
 * Holds a reply message at tag 0 and an optional CommentWrap at tag 1 as a JCE struct. readFrom
 * decodes the two tags in order, using a shared CommentWrap template that it builds lazily.
 * writeTo emits only the fields that are not null, and equals and hashCode cover both fields.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PostCommentRsp extends JceStruct implements Cloneable {
    /**
     * Static decode template for tag 1. Every instance shares it, and the first readFrom call
     * builds it.
     */
    public static CommentWrap cache_tComment;
    public String sMsg = "";
    public CommentWrap tComment = null;

    public PostCommentRsp() {
    }

    public PostCommentRsp(String sMsg, CommentWrap tComment) {
        this.sMsg = sMsg;
        this.tComment = tComment;
    }

    public String className() {
        return "VF.PostCommentRsp";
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
            PostCommentRsp other = (PostCommentRsp) o;
            // Checks sMsg first, and compares tComment only when the messages match.
            return !JceUtil.equals(this.sMsg, other.sMsg) ? false : JceUtil.equals(this.tComment, other.tComment);
        }
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.PostCommentRsp";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.tComment)});
    }

    @Override
    public void readFrom(JceInputStream stream) {
        // Reads tag 0 and then tag 1, the same order that writeTo uses.
        this.sMsg = stream.readString(0, false);
        if (cache_tComment == null) {
            cache_tComment = new CommentWrap();
        }

        this.tComment = (CommentWrap) stream.read(cache_tComment, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        // Each null field writes nothing for its tag, so a response whose two fields are both null
        // produces no output at all.
        if (this.sMsg != null) {
            stream.write(this.sMsg, 0);
        }

        if (this.tComment != null) {
            stream.write(this.tComment, 1);
        }
    }

    @Override
    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.sMsg, "sMsg");
        displayer.display(this.tComment, "tComment");
    }
}
