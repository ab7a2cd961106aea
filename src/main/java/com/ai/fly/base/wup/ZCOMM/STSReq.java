/*
 * Wraps a single UserId as a request and converts it to and from JCE tagged binary under tag 0,
 * using the shared cache_tId prototype to decode it. writeTo emits nothing when tId is null, so
 * such a request encodes to no fields at all.
 */
package com.ai.fly.base.wup.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class STSReq extends JceStruct implements Cloneable {
    /**
     * Prototype shared by every instance; it only tells the stream what type to decode and is
     * never written out.
     */
    public static UserId cache_tId;
    public UserId tId = null;

    public STSReq() {
    }

    public STSReq(UserId tId) {
        this.tId = tId;
    }

    public String className() {
        return "ZCOMM.STSReq";
    }

    @Override
    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.tId, "tId");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Exact class comparison, so a subclass instance is never equal to an STSReq.
        if (getClass() != o.getClass()) {
            return false;
        }
        STSReq other = (STSReq) o;
        if (!(JceUtil.equals(this.tId, other.tId))) {
            return false;
        }
        return true;
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.ZCOMM.STSReq";
    }

    @Override
    public Object clone() {
        Object cloned = null;
        try {
            cloned = super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return cloned;
    }

    @Override
    public int hashCode() {
        // With one slot Arrays.hashCode gives 31 + h, so a tId hash of 5 yields 36.
        int[] hashes = new int[1];
        hashes[0] = JceUtil.hashCode(this.tId);
        return Arrays.hashCode(hashes);
    }

    @Override
    public void readFrom(JceInputStream stream) {
        // The prototype is created on the first decode only; later calls reuse it.
        if (STSReq.cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = ((UserId) stream.read(cache_tId, 0, false));
    }

    public void writeTo(JceOutputStream stream) {
        if (this.tId != null) {
            stream.write(this.tId, 0);
        }
    }
}
