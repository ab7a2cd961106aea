/*
 * Wraps one message string as a JCE struct at tag 0, and reads, writes, compares, hashes and
 * displays that single field.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PostMomentFavorRsp extends JceStruct implements Cloneable {
    public String sMsg = "";

    public PostMomentFavorRsp() {
    }

    public PostMomentFavorRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public String className() {
        return "VF.PostMomentFavorRsp";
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
            PostMomentFavorRsp other = (PostMomentFavorRsp) o;
            // Equality depends only on sMsg.
            return JceUtil.equals(this.sMsg, other.sMsg);
        }
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.PostMomentFavorRsp";
    }

    @Override
    public int hashCode() {
        // Hashes only sMsg, the same field that equals uses.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg)});
    }

    @Override
    public void readFrom(JceInputStream stream) {
        // The tag read here must stay equal to the tag that writeTo uses.
        this.sMsg = stream.readString(0, false);
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        // A null sMsg writes nothing, so the encoded output is empty in that case.
        if (this.sMsg != null) {
            stream.write(this.sMsg, 0);
        }

    }

    @Override
    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.sMsg, "sMsg");
    }
}
