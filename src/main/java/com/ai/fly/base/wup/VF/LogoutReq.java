/*
 * Wraps one nested UserId struct under JCE tag 0. readFrom lazily creates the static cache_tId and
 * passes it to the stream as the template for that tag. writeTo skips the field entirely when tId
 * is null.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class LogoutReq extends JceStruct implements Cloneable {

    public static UserId cache_tId;

    public UserId tId = null;

    public LogoutReq() {
    }

    public LogoutReq(UserId tId) {
        this.tId = tId;
    }

    public String className() {
        return "VF.LogoutReq";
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
        _ds.display(this.tId, "tId");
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
        LogoutReq other = (LogoutReq) obj;
        // Two requests are equal when JceUtil.equals judges their tId values equal; identity and
        // class have already been checked by this point.
        return JceUtil.equals(this.tId, other.tId);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.LogoutReq";
    }

    @Override
    public int hashCode() {
        // With one element, Arrays.hashCode returns 31 plus the hash JceUtil gives for tId.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        // tId is replaced by whatever the stream returns for tag 0 rather than being filled in
        // place.
        this.tId = (UserId) _is.read(cache_tId, 0, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
    }
}
