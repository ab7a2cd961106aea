/*
 * Carries a list of long ids, vMomId, as a JCE struct under tag 0. writeTo encodes the list only
 * when it is non-null. readFrom decodes the list using a shared static prototype list that tells
 * the decoder the element type.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class BatchRemoveMomentReq extends JceStruct implements Cloneable {
    /**
     * This is static and shared by all instances; it is created on the first readFrom and not
     * modified afterwards by the code shown.
     */
    public static ArrayList<Long> cache_vMomId;
    public ArrayList<Long> vMomId = null;

    public BatchRemoveMomentReq() {
    }

    public BatchRemoveMomentReq(ArrayList<Long> vMomId) {
        this.vMomId = vMomId;
    }

    public String className() {
        return "VF.BatchRemoveMomentReq";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            // returns null when cloning is not supported
        }
        return o;
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
        new JceDisplayer(stringBuilder, level).display(this.vMomId, "vMomId");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return JceUtil.equals(this.vMomId, ((BatchRemoveMomentReq) obj).vMomId);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.BatchRemoveMomentReq";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.vMomId)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_vMomId == null) {
            cache_vMomId = new ArrayList<>();
            // The single 0L element is there so the decoder can learn the element type, Long,
            // because generic type arguments are erased at run time.
            cache_vMomId.add(0L);
        }
        this.vMomId = (ArrayList) jceInputStream.read(cache_vMomId, 0, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        ArrayList<Long> momIds = this.vMomId;
        // A null list is left out entirely rather than written as an empty list, so tag 0 is then
        // absent from the output.
        if (momIds != null) {
            jceOutputStream.write(momIds, 0);
        }
    }
}
