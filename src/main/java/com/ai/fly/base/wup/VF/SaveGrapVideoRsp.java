/*
 * Holds the reply to a video save: a message string at tag 0 and a long id at tag 1. readFrom and
 * writeTo must keep these tags identical. equals, hashCode and display cover both fields.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SaveGrapVideoRsp extends JceStruct implements Cloneable {
    public long lMomId = 0;
    public String sMsg = "";

    public SaveGrapVideoRsp() {
    }

    /**
     * The parameters follow tag order: the message is tag 0 and the id is tag 1.
     */
    public SaveGrapVideoRsp(String msg, long momId) {
        this.sMsg = msg;
        this.lMomId = momId;
    }

    public String className() {
        return "VF.SaveGrapVideoRsp";
    }

    @Override
    public Object clone() {
        try {
            return (SaveGrapVideoRsp) super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.sMsg, "sMsg");
        jceDisplayer.display(this.lMomId, "lMomId");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SaveGrapVideoRsp saveGrapVideoRsp = (SaveGrapVideoRsp) obj;
        return JceUtil.equals(this.sMsg, saveGrapVideoRsp.sMsg) && JceUtil.equals(this.lMomId, saveGrapVideoRsp.lMomId);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.SaveGrapVideoRsp";
    }

    @Override
    public int hashCode() {
        // For element hashes a (sMsg) and b (lMomId), Arrays.hashCode yields 31 * (31 + a) + b =
        // 961 + 31a + b.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.lMomId)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.sMsg = jceInputStream.readString(0, false);
        // When tag 1 is missing, lMomId keeps its current value, 0 on a new object.
        this.lMomId = jceInputStream.read(this.lMomId, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        String msg = this.sMsg;
        // A null sMsg is simply not written, while lMomId is always written at tag 1.
        if (msg != null) {
            jceOutputStream.write(msg, 0);
        }
        jceOutputStream.write(this.lMomId, 1);
    }
}
