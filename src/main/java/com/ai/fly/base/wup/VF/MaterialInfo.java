/*
 * Holds two strings, sMaterialName at JCE tag 0 and sMaterialIconUrl at tag 1. writeTo and
 * readFrom agree on those tags, and equals, hashCode and display cover both fields.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MaterialInfo extends JceStruct implements Cloneable {

    public String sMaterialName = "";

    public String sMaterialIconUrl = "";

    public MaterialInfo() {
    }

    public MaterialInfo(String sMaterialName, String sMaterialIconUrl) {
        this.sMaterialName = sMaterialName;
        this.sMaterialIconUrl = sMaterialIconUrl;
    }

    public String className() {
        return "VF.MaterialInfo";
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
        _ds.display(this.sMaterialName, "sMaterialName");
        _ds.display(this.sMaterialIconUrl, "sMaterialIconUrl");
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
        MaterialInfo other = (MaterialInfo) obj;
        // Both strings must match, so two infos with the same name but a different icon URL are
        // unequal.
        return (JceUtil.equals(this.sMaterialName, other.sMaterialName)
                && JceUtil.equals(this.sMaterialIconUrl, other.sMaterialIconUrl));
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.MaterialInfo";
    }

    @Override
    public int hashCode() {
        // For field hashes h0 and h1 the result is 961 + 31*h0 + h1, so the order of the two
        // fields matters.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMaterialName),
                JceUtil.hashCode(this.sMaterialIconUrl)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sMaterialName = _is.readString(0, false);
        // The tags are read in ascending order, the same order writeTo uses.
        this.sMaterialIconUrl = _is.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Each string is written only when non-null, so either tag may be absent from the encoded
        // form, and readFrom then finds it missing.
        if (null != this.sMaterialName) {
            _os.write(this.sMaterialName, 0);
        }
        if (null != this.sMaterialIconUrl) {
            _os.write(this.sMaterialIconUrl, 1);
        }
    }
}
