/*
 * Response struct holding a message, a list of MomentWrap entries and a long value, encoded as JCE
 * tags 0, 1 and 2. readFrom decodes the list through a template list that holds one MomentWrap.
 * writeTo leaves out a null message or list but always writes the long. equals and hashCode treat
 * the list through JceUtil like any other field.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class MomentListRsp extends JceStruct implements Cloneable {
    /**
     * Declared volatile so that a thread which sees the template reference also sees the element
     * added to it before it was assigned.
     */
    public static volatile ArrayList<MomentWrap> cache_vMomWrap;
    public String sMsg = "";
    public ArrayList<MomentWrap> vMomWrap = null;
    public long lNextId = 0;

    public String className() {
        return "VF.MomentListRsp";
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
        jceDisplayer.display(this.vMomWrap, "vMomWrap");
        jceDisplayer.display(this.lNextId, "lNextId");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MomentListRsp momentListRsp = (MomentListRsp) obj;
        return JceUtil.equals(this.sMsg, momentListRsp.sMsg) && JceUtil.equals(this.vMomWrap, momentListRsp.vMomWrap) && JceUtil.equals(this.lNextId, momentListRsp.lNextId);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.MomentListRsp";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.vMomWrap), JceUtil.hashCode(this.lNextId)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.sMsg = jceInputStream.readString(0, false);
        // The cached list holds one MomentWrap so the reader knows the element type to decode, so
        // it must not be empty: it is published only once it holds it, and shared by all instances.
        if (cache_vMomWrap == null) {
            ArrayList<MomentWrap> template = new ArrayList<>();
            MomentWrap momentWrap = new MomentWrap();
            template.add(momentWrap);
            cache_vMomWrap = template;
        }

        // The template only tells the reader the element type; the list the reader returns is what
        // gets stored in vMomWrap, and the raw cast drops the generic type.
        this.vMomWrap = (ArrayList) jceInputStream.read(cache_vMomWrap, 1, false);
        // The current lNextId is the fallback, so a stream without tag 2 leaves it at its previous
        // value, 0 on a fresh instance.
        this.lNextId = jceInputStream.read(this.lNextId, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        String sMsg = this.sMsg;
        if (sMsg != null) {
            jceOutputStream.write(sMsg, 0);
        }
        ArrayList<MomentWrap> arrayList = this.vMomWrap;
        if (arrayList != null) {
            jceOutputStream.write(arrayList, 1);
        }
        // Written unconditionally, even when it is 0, so tag 2 is always in the output.
        jceOutputStream.write(this.lNextId, 2);
    }

    public MomentListRsp() {
    }

    public MomentListRsp(String sMsg, ArrayList<MomentWrap> vMomWrap, long lNextId) {
        this.sMsg = sMsg;
        this.vMomWrap = vMomWrap;
        this.lNextId = lNextId;
    }
}
