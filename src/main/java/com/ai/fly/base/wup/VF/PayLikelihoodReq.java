/*
 * Request carrying a user id struct and an integer value, serialised in JCE form with the user id
 * at tag 0 and the integer at tag 1. readFrom and writeTo use the same tags, and equals and
 * hashCode compare both fields.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PayLikelihoodReq extends JceStruct implements Cloneable {

    public UserId tId = null;

    public int iProb = 0;

    public PayLikelihoodReq() {
    }

    public PayLikelihoodReq(UserId tId, int iProb) {
        this.tId = tId;
        this.iProb = iProb;
    }

    public String className() {
        return "VF.PayLikelihoodReq";
    }

    /**
     * Shallow copy: the clone refers to the same UserId object as the original.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return o;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.tId, "tId");
        _ds.display(this.iProb, "iProb");
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PayLikelihoodReq that = (PayLikelihoodReq) o;
        return JceUtil.equals(this.tId, that.tId) && JceUtil.equals(this.iProb, that.iProb);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.PayLikelihoodReq";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.iProb)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The static UserId is a type template for decoding tag 0, built on the first read and
        // then reused by every instance.
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.iProb = _is.read(this.iProb, 1, false);
    }

    /**
     * When tId is null only tag 1 is written, so tag 0 is absent from the encoded request.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
        _os.write(this.iProb, 1);
    }

    public static UserId cache_tId;
}
