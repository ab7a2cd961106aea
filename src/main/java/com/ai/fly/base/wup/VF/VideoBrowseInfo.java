/*
 * Carries three identifiers, a long lMomId at tag 0 and the strings sMaterialId and sMaterialType
 * at tags 1 and 2, and converts them to and from JCE tagged binary. writeTo and readFrom must use
 * matching tags, and equals, hashCode and display cover the same three fields in the same order.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class VideoBrowseInfo extends JceStruct implements Cloneable {
    public long lMomId = 0L;
    public String sMaterialId = "";
    public String sMaterialType = "";

    public VideoBrowseInfo() {
    }

    public VideoBrowseInfo(long lMomId, String sMaterialId, String sMaterialType) {
        this.lMomId = lMomId;
        this.sMaterialId = sMaterialId;
        this.sMaterialType = sMaterialType;
    }

    public String className() {
        return "VF.VideoBrowseInfo";
    }

    @Override
    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.lMomId, "lMomId");
        displayer.display(this.sMaterialId, "sMaterialId");
        displayer.display(this.sMaterialType, "sMaterialType");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Exact class comparison, so a subclass instance never equals a VideoBrowseInfo.
        if (getClass() != o.getClass()) {
            return false;
        }
        VideoBrowseInfo other = (VideoBrowseInfo) o;
        if (!(JceUtil.equals(this.lMomId, other.lMomId))) {
            return false;
        }
        if (!(JceUtil.equals(this.sMaterialId, other.sMaterialId))) {
            return false;
        }
        if (!(JceUtil.equals(this.sMaterialType, other.sMaterialType))) {
            return false;
        }
        return true;
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.VideoBrowseInfo";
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
        // With three slots the result is ((31 + h0) * 31 + h1) * 31 + h2; for example slot hashes
        // 1, 2 and 3 give 32 * 31 = 992, plus 2 is 994, times 31 is 30814, plus 3 is 30817.
        int[] hashes = new int[3];
        hashes[0] = JceUtil.hashCode(this.lMomId);
        hashes[1] = JceUtil.hashCode(this.sMaterialId);
        hashes[2] = JceUtil.hashCode(this.sMaterialType);
        return Arrays.hashCode(hashes);
    }

    @Override
    public void readFrom(JceInputStream stream) {
        // lMomId passes its current value as the fallback, so a missing tag 0 keeps it, while the
        // two strings take whatever readString returns for tags 1 and 2.
        this.lMomId = stream.read(this.lMomId, 0, false);
        this.sMaterialId = stream.readString(1, false);
        this.sMaterialType = stream.readString(2, false);
    }

    public void writeTo(JceOutputStream stream) {
        // lMomId is written unconditionally, 0 included, while a null string leaves its tag out.
        stream.write(this.lMomId, 0);
        if (this.sMaterialId != null) {
            stream.write(this.sMaterialId, 1);
        }
        if (this.sMaterialType != null) {
            stream.write(this.sMaterialType, 2);
        }
    }
}
