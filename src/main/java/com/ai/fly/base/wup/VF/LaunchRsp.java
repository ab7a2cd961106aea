/*
 * Wraps one string, sCountry, as a JCE struct under tag 0, with equals, hashCode and display all
 * built from that field.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class LaunchRsp extends JceStruct implements Cloneable {

    public String sCountry = "";

    public LaunchRsp() {
    }

    public LaunchRsp(String sCountry) {
        this.sCountry = sCountry;
    }

    public String className() {
        return "VF.LaunchRsp";
    }

    @Override
    public Object clone() {
        // o stays null only if super.clone throws CloneNotSupportedException, which the Cloneable
        // declaration is there to prevent.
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
        _ds.display(this.sCountry, "sCountry");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj) {
            return false;
        }
        // Using getClass rather than instanceof means an instance of a subclass never counts as
        // equal, even with the same sCountry.
        if (getClass() != obj.getClass()) {
            return false;
        }
        LaunchRsp other = (LaunchRsp) obj;
        return JceUtil.equals(this.sCountry, other.sCountry);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.LaunchRsp";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sCountry)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Reads tag 0 with isRequire false, so input without the tag is accepted rather than
        // rejected.
        this.sCountry = _is.readString(0, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Skipping a null sCountry leaves tag 0 out of the output entirely.
        if (null != this.sCountry) {
            _os.write(this.sCountry, 0);
        }
    }
}
