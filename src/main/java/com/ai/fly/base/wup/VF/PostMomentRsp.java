/*
 * Holds a message string at tag 0 and an optional MomentWrap at tag 1 as a JCE struct. readFrom
 * decodes the two tags in order and builds a shared MomentWrap template the first time it is
 * needed. writeTo writes each field only when it is not null, and equals and hashCode cover both
 * fields.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PostMomentRsp extends JceStruct implements Cloneable {
    /**
     * Static decode template for tag 1. Every instance shares it, and the first readFrom call
     * creates it.
     */
    public static MomentWrap cache_tMomWrap;
    public String sMsg = "";
    public MomentWrap tMomWrap = null;

    public PostMomentRsp() {
    }

    public PostMomentRsp(String sMsg, MomentWrap tMomWrap) {
        this.sMsg = sMsg;
        this.tMomWrap = tMomWrap;
    }

    public String className() {
        return "VF.PostMomentRsp";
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
            PostMomentRsp other = (PostMomentRsp) o;
            // Compares sMsg first, and compares tMomWrap only when the messages match.
            return !JceUtil.equals(this.sMsg, other.sMsg) ? false : JceUtil.equals(this.tMomWrap, other.tMomWrap);
        }
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.PostMomentRsp";
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.tMomWrap)});
    }

    @Override
    public void readFrom(JceInputStream stream) {
        this.sMsg = stream.readString(0, false);
        // The template has to exist before the tag 1 read below uses it.
        if (cache_tMomWrap == null) {
            cache_tMomWrap = new MomentWrap();
        }

        this.tMomWrap = (MomentWrap) stream.read(cache_tMomWrap, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        // A null field writes nothing for its tag, so a response whose two fields are both null
        // produces no output.
        if (this.sMsg != null) {
            stream.write(this.sMsg, 0);
        }

        if (this.tMomWrap != null) {
            stream.write(this.tMomWrap, 1);
        }

    }

    @Override
    public void display(StringBuilder builder, int level) {
        // Appends sMsg and tMomWrap with their names at the given nesting level.
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.sMsg, "sMsg");
        displayer.display(this.tMomWrap, "tMomWrap");
    }
}
