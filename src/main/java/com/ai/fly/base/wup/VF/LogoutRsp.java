/*
 * Carries one string, sMsg, as a JCE struct at tag 0, encoded by writeTo and decoded by readFrom
 * with matching tag numbers.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class LogoutRsp extends JceStruct implements Cloneable {

    public String sMsg = "";

    public LogoutRsp() {
    }

    public LogoutRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public String className() {
        return "VF.LogoutRsp";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // super.clone copies the field, and the null result appears only if that call throws
            // CloneNotSupportedException.
            o = super.clone();
        } catch (CloneNotSupportedException ignore) {
        }
        return o;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Writes the field under the name sMsg into the builder at the given level.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sMsg, "sMsg");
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
        LogoutRsp other = (LogoutRsp) obj;
        return JceUtil.equals(this.sMsg, other.sMsg);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.LogoutRsp";
    }

    @Override
    public int hashCode() {
        // With a single field the result is 31 plus the sMsg hash, which is consistent with equals
        // comparing only sMsg.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sMsg = _is.readString(0, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null sMsg writes nothing, so an encoded LogoutRsp can be empty.
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }
    }
}
