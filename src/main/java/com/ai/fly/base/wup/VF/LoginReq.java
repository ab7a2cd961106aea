/*
 * Models a login request as a JCE struct with five tagged fields: a nested UserId at tag 0, the
 * int iLoginMethod at tag 1 and three strings at tags 2 to 4. writeTo and readFrom walk the tags
 * in the same ascending order, and the static cache_tId gives readFrom the template for decoding
 * the nested UserId. equals, hashCode and display each cover all five fields, so adding a field
 * means updating each of them as well as both stream methods.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class LoginReq extends JceStruct implements Cloneable {

    /**
     * Static and shared across instances; readFrom creates it the first time it finds it null and
     * reuses it afterwards.
     */
    public static UserId cache_tId;

    public UserId tId = null;

    public int iLoginMethod = 0;

    public String sOpenId = "";

    public String sIdToken = "";

    public String sBusinessToken = "";

    public LoginReq() {
    }

    public LoginReq(UserId tId, int iLoginMethod, String sOpenId, String sIdToken, String sBusinessToken) {
        this.tId = tId;
        this.iLoginMethod = iLoginMethod;
        this.sOpenId = sOpenId;
        this.sIdToken = sIdToken;
        this.sBusinessToken = sBusinessToken;
    }

    public String className() {
        return "VF.LoginReq";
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
        _ds.display(this.iLoginMethod, "iLoginMethod");
        _ds.display(this.sOpenId, "sOpenId");
        _ds.display(this.sIdToken, "sIdToken");
        _ds.display(this.sBusinessToken, "sBusinessToken");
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
        LoginReq other = (LoginReq) obj;
        // All five fields must match, and evaluation stops at the first mismatch, starting with
        // tId.
        return (JceUtil.equals(this.tId, other.tId) && JceUtil.equals(this.iLoginMethod, other.iLoginMethod)
                && JceUtil.equals(this.sOpenId, other.sOpenId) && JceUtil.equals(this.sIdToken, other.sIdToken)
                && JceUtil.equals(this.sBusinessToken, other.sBusinessToken));
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.LoginReq";
    }

    @Override
    public int hashCode() {
        // Field hashes are combined in declaration order, so swapping the values of two fields
        // generally changes the result even though the same values are present.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.iLoginMethod),
                JceUtil.hashCode(this.sOpenId), JceUtil.hashCode(this.sIdToken),
                JceUtil.hashCode(this.sBusinessToken)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        // The cast relies on the stream building a struct of cache_tId's type for tag 0.
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.iLoginMethod = _is.read(this.iLoginMethod, 1, false);
        this.sOpenId = _is.readString(2, false);
        this.sIdToken = _is.readString(3, false);
        this.sBusinessToken = _is.readString(4, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.tId) {
            _os.write(this.tId, 0);
        }
        // iLoginMethod is always written, even when it is 0, while the reference fields around it
        // are written only when non-null.
        _os.write(this.iLoginMethod, 1);
        if (null != this.sOpenId) {
            _os.write(this.sOpenId, 2);
        }
        if (null != this.sIdToken) {
            _os.write(this.sIdToken, 3);
        }
        if (null != this.sBusinessToken) {
            _os.write(this.sBusinessToken, 4);
        }
    }
}
