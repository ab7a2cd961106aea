/*
 * Holds a message string and one nested MomentWrap, and converts them to and from JCE tagged
 * binary form: writeTo emits tag 0 for sMsg and tag 1 for tMomWrap, and readFrom reads the same
 * tags back. equals, hashCode and display cover the same two fields. A new field must therefore go
 * into all five methods and the full constructor, under a tag number not yet used.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MomentDetailRsp extends JceStruct implements Cloneable {
    /**
     * Prototype passed to the reader so it knows which struct type to decode for tag 1; it is
     * created on the first readFrom and then shared by every instance.
     */
    public static MomentWrap cache_tMomWrap;
    public String sMsg = "";
    public MomentWrap tMomWrap = null;

    public String className() {
        return "VF.MomentDetailRsp";
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ignored) {
            return null;
        }
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.display(this.sMsg, "sMsg");
        jceDisplayer.display(this.tMomWrap, "tMomWrap");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MomentDetailRsp momentDetailRsp = (MomentDetailRsp) obj;
        return JceUtil.equals(this.sMsg, momentDetailRsp.sMsg) && JceUtil.equals(this.tMomWrap, momentDetailRsp.tMomWrap);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.MomentDetailRsp";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.tMomWrap)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Both reads pass false, so the fields are optional and a stream lacking either tag does
        // not fail.
        this.sMsg = jceInputStream.readString(0, false);
        if (cache_tMomWrap == null) {
            cache_tMomWrap = new MomentWrap();
        }

        this.tMomWrap = (MomentWrap) jceInputStream.read((JceStruct) cache_tMomWrap, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        String sMsg = this.sMsg;
        // A null field is skipped rather than written, so its tag is simply absent from the
        // output.
        if (sMsg != null) {
            jceOutputStream.write(sMsg, 0);
        }
        MomentWrap momentWrap = this.tMomWrap;
        if (momentWrap != null) {
            jceOutputStream.write((JceStruct) momentWrap, 1);
        }
    }

    public MomentDetailRsp() {
    }

    public MomentDetailRsp(String sMsg, MomentWrap tMomWrap) {
        this.sMsg = sMsg;
        this.tMomWrap = tMomWrap;
    }
}
