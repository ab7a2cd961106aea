/*
 * Carries a type code, a moment wrapper and a country string over a JCE tagged stream as tags 0, 1
 * and 2. writeTo always emits the int but skips the wrapper or the string when either is null.
 * readFrom reads each tag as optional and uses a shared sample MomentWrap to decode tag 1. equals,
 * hashCode and display all walk the same three fields in tag order.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModMomentReq extends JceStruct implements Cloneable {
    /**
     * Built lazily by the first readFrom and shared across instances. It acts only as the type
     * sample passed to the stream reader for tag 1.
     */
    public static MomentWrap cache_tWrap;
    public int iType = 0;
    public MomentWrap tWrap = null;
    public String sIncludeCountry = "";

    public ModMomentReq() {
    }

    public ModMomentReq(int iType, MomentWrap tWrap, String sIncludeCountry) {
        this.iType = iType;
        this.tWrap = tWrap;
        this.sIncludeCountry = sIncludeCountry;
    }

    public String className() {
        return "VF.ModMomentReq";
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
        disWriter.display(this.iType, "iType");
        disWriter.display(this.tWrap, "tWrap");
        disWriter.display(this.sIncludeCountry, "sIncludeCountry");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ModMomentReq _this = (ModMomentReq) o;
        if (!JceUtil.equals(this.iType, _this.iType) || !JceUtil.equals(this.tWrap, _this.tWrap) || !JceUtil.equals(this.sIncludeCountry, _this.sIncludeCountry)) {
            return false;
        }
        return true;
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.ModMomentReq";
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iType), JceUtil.hashCode(this.tWrap), JceUtil.hashCode(this.sIncludeCountry)});
    }

    public void readFrom(JceInputStream _is) {
        // Fields are read in tag order 0, 1, 2, matching the tags writeTo uses.
        this.iType = _is.read(this.iType, 0, false);
        if (cache_tWrap == null) {
            cache_tWrap = new MomentWrap();
        }
        this.tWrap = (MomentWrap) _is.read(cache_tWrap, 1, false);
        this.sIncludeCountry = _is.readString(2, false);
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.iType, 0);
        if (this.tWrap != null) {
            _os.write(this.tWrap, 1);
        }
        // Only null is skipped here, so an empty string is still written under tag 2.
        if (this.sIncludeCountry != null) {
            _os.write(this.sIncludeCountry, 2);
        }
    }
}
