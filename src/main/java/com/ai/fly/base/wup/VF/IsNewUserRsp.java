/*
 * Holds two ints, iTag and iCreateTime, encoded as JCE tags 0 and 1, and readFrom reads them in
 * the same order writeTo writes them. equals compares both fields and hashCode mixes both, so the
 * two stay consistent.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class IsNewUserRsp extends JceStruct implements Cloneable {

    public int iTag = 0;

    public int iCreateTime = 0;

    public IsNewUserRsp() {
    }

    public IsNewUserRsp(int iTag, int iCreateTime) {
        this.iTag = iTag;
        this.iCreateTime = iCreateTime;
    }

    public String className() {
        return "VF.IsNewUserRsp";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ignore) {
        }
        return o;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iTag, "iTag");
        _ds.display(this.iCreateTime, "iCreateTime");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        IsNewUserRsp other = (IsNewUserRsp) obj;
        return (JceUtil.equals(this.iTag, other.iTag) && JceUtil.equals(this.iCreateTime, other.iCreateTime));
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.IsNewUserRsp";
    }

    @Override
    public int hashCode() {
        // For field hashes h0 and h1, Arrays.hashCode yields 961 + 31*h0 + h1; for example, h0 = 1
        // and h1 = 2 give 31*(31+1)+2 = 994.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iTag), JceUtil.hashCode(this.iCreateTime)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each int read passes the field's current value along with isRequire false, so a tag
        // missing from the input does not stop decoding.
        this.iTag = _is.read(this.iTag, 0, false);
        this.iCreateTime = _is.read(this.iCreateTime, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Ints are written without a null check because primitives cannot be null, so both tags
        // are always present in the output.
        _os.write(this.iTag, 0);
        _os.write(this.iCreateTime, 1);
    }
}
