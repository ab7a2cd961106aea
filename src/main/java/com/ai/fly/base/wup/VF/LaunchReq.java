/*
 * Encodes a request made of a nested UserId struct under tag 0 and a string sIMSI under tag 1.
 * Decoding uses the static cache_tId as the UserId template. readFrom creates it on first use, and
 * every later call on any instance reuses it.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class LaunchReq extends JceStruct implements Cloneable {

    /**
     * Shared by all LaunchReq instances and filled in lazily by readFrom; writeTo never writes it.
     */
    public static UserId cache_tId;

    public UserId tId = null;

    public String sIMSI = "";

    public LaunchReq() {
    }

    public LaunchReq(UserId tId, String sIMSI) {
        this.tId = tId;
        this.sIMSI = sIMSI;
    }

    public String className() {
        return "VF.LaunchReq";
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
        _ds.display(this.sIMSI, "sIMSI");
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
        LaunchReq other = (LaunchReq) obj;
        return (JceUtil.equals(this.tId, other.tId) && JceUtil.equals(this.sIMSI, other.sIMSI));
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.LaunchReq";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.sIMSI)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        // The stream is given cache_tId so it knows which struct type to build for tag 0, and the
        // result is cast back to UserId.
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.sIMSI = _is.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Null fields are skipped, so a request built with the no-arg constructor writes only
        // sIMSI, because tId starts as null.
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
        if (null != this.sIMSI) {
            _os.write(this.sIMSI, 1);
        }
    }
}
