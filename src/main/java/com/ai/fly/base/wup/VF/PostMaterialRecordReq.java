/*
 * Encodes a UserId at tag 0 and a list of MaterRecordWrap records at tag 1 as a JCE struct.
 * readFrom uses two shared static templates, a UserId and a one-element list, which it builds on
 * first use and hands to the stream so the stream knows what to decode. writeTo skips either field
 * when it is null, and equals and hashCode compare the same two fields.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class PostMaterialRecordReq extends JceStruct implements Cloneable {
    public static UserId cache_tId;
    /**
     * Shared sample list that holds a single MaterRecordWrap. readFrom fills it once and reuses it
     * for every decode after that.
     */
    public static ArrayList<MaterRecordWrap> cache_vRec;
    public UserId tId = null;
    public ArrayList<MaterRecordWrap> vRec = null;

    public PostMaterialRecordReq() {
    }

    public PostMaterialRecordReq(UserId tId, ArrayList<MaterRecordWrap> vRec) {
        this.tId = tId;
        this.vRec = vRec;
    }

    public String className() {
        return "VF.PostMaterialRecordReq";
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
            PostMaterialRecordReq other = (PostMaterialRecordReq) o;
            // Compares tId first, and compares vRec only when tId matches.
            return !JceUtil.equals(this.tId, other.tId) ? false : JceUtil.equals(this.vRec, other.vRec);
        }
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.PostMaterialRecordReq";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.vRec)});
    }

    @Override
    public void readFrom(JceInputStream stream) {
        // The UserId template must exist before the tag 0 read below uses it.
        if (cache_tId == null) {
            cache_tId = new UserId();
        }

        this.tId = (UserId) stream.read(cache_tId, 0, false);
        if (cache_vRec == null) {
            // a sample element tells the stream which element type to decode
            cache_vRec = new ArrayList<>();
            MaterRecordWrap wrap = new MaterRecordWrap();
            cache_vRec.add(wrap);
        }

        // The stream returns Object, so the result is assigned through a raw ArrayList cast, which
        // is unchecked.
        this.vRec = (ArrayList) stream.read(cache_vRec, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        if (this.tId != null) {
            stream.write(this.tId, 0);
        }

        // Only a null list is tested here, so a null list writes nothing for tag 1 while an empty
        // list is still written.
        if (this.vRec != null) {
            stream.write(this.vRec, 1);
        }
    }

    @Override
    public void display(StringBuilder builder, int level) {
        // Appends tId and vRec with their names at the given nesting level.
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.tId, "tId");
        displayer.display(this.vRec, "vRec");
    }
}
