/*
 * Holds a title, a description, a list of moment wrappers and a paging cursor, sent over a JCE
 * tagged stream as tags 0 to 3. writeTo skips any of the three object fields that is null and
 * always writes the long cursor. readFrom reads all four tags as optional and decodes the list
 * with a shared one-element sample. equals, hashCode and display cover all four fields in the same
 * order.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class MomListByCateRsp extends JceStruct implements Cloneable {
    /**
     * Shared across instances and built once, on the first readFrom. Its single MomentWrap tells
     * the reader what type each list element is.
     */
    public static ArrayList<MomentWrap> cache_vMomWrap;
    public String sTitle = "";
    public String sDesc = "";
    public ArrayList<MomentWrap> vMomWrap = null;
    public long lNextId = 0;

    public MomListByCateRsp() {
    }

    public MomListByCateRsp(String sTitle, String sDesc, ArrayList<MomentWrap> vMomWrap, long lNextId) {
        this.sTitle = sTitle;
        this.sDesc = sDesc;
        this.vMomWrap = vMomWrap;
        this.lNextId = lNextId;
    }

    public String className() {
        return "VF.MomListByCateRsp";
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer disWriter = new JceDisplayer(sb, level);
        disWriter.display(this.sTitle, "sTitle");
        disWriter.display(this.sDesc, "sDesc");
        disWriter.display(this.vMomWrap, "vMomWrap");
        disWriter.display(this.lNextId, "lNextId");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MomListByCateRsp _this = (MomListByCateRsp) o;
        if (!JceUtil.equals(this.sTitle, _this.sTitle) || !JceUtil.equals(this.sDesc, _this.sDesc) || !JceUtil.equals(this.vMomWrap, _this.vMomWrap) || !JceUtil.equals(this.lNextId, _this.lNextId)) {
            return false;
        }
        return true;
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.MomListByCateRsp";
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sTitle), JceUtil.hashCode(this.sDesc), JceUtil.hashCode(this.vMomWrap), JceUtil.hashCode(this.lNextId)});
    }

    public void readFrom(JceInputStream _is) {
        this.sTitle = _is.readString(0, false);
        this.sDesc = _is.readString(1, false);
        if (cache_vMomWrap == null) {
            // The sample is created inside the null check, so it is built only once and holds
            // exactly one element.
            cache_vMomWrap = new ArrayList<>();
            cache_vMomWrap.add(new MomentWrap());
        }
        // Tag 2 must match the tag that writeTo uses for vMomWrap.
        this.vMomWrap = (ArrayList) _is.read(cache_vMomWrap, 2, false);
        this.lNextId = _is.read(this.lNextId, 3, false);
    }

    public void writeTo(JceOutputStream _os) {
        if (this.sTitle != null) {
            _os.write(this.sTitle, 0);
        }
        if (this.sDesc != null) {
            _os.write(this.sDesc, 1);
        }
        if (this.vMomWrap != null) {
            _os.write(this.vMomWrap, 2);
        }
        // The cursor is a primitive, so it is written even when it is zero, and a reader using a
        // fresh object gets 0 either way.
        _os.write(this.lNextId, 3);
    }
}
