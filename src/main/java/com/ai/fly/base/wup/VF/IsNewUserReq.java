/*
 * Carries a single string, sGuid, as a JCE struct. writeTo encodes it under tag 0 and readFrom
 * decodes tag 0 back into the field, so both sides must agree on that tag number. equals, hashCode
 * and display all work from this one field.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class IsNewUserReq extends JceStruct implements Cloneable {

    public String sGuid = "";

    public IsNewUserReq() {
    }

    public IsNewUserReq(String sGuid) {
        this.sGuid = sGuid;
    }

    public String className() {
        return "VF.IsNewUserReq";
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
        _ds.display(this.sGuid, "sGuid");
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
        IsNewUserReq other = (IsNewUserReq) obj;
        return JceUtil.equals(this.sGuid, other.sGuid);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.IsNewUserReq";
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode of a one-element array gives 31 plus the field hash, so two requests
        // with equal sGuid values hash alike, which matches equals.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sGuid)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sGuid = _is.readString(0, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null sGuid is left out of the stream instead of being written, so tag 0 is simply
        // absent for the reader.
        if (null != this.sGuid) {
            _os.write(this.sGuid, 0);
        }
    }
}
