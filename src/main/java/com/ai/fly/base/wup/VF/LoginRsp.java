/*
 * Models a login response carrying a message, a nested UserProfile, the int iNew and a token under
 * JCE tags 0 to 3. readFrom decodes the nested profile through the static cache_tProfile template,
 * which it creates lazily before the tag 1 read. writeTo emits the tags in the same order.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class LoginRsp extends JceStruct implements Cloneable {

    /**
     * One template instance shared by all LoginRsp objects, used only by readFrom when decoding
     * tag 1.
     */
    public static UserProfile cache_tProfile;

    public String sMsg = "";

    public UserProfile tProfile = null;

    public int iNew = 0;

    public String sToken = "";

    public LoginRsp() {
    }

    public LoginRsp(String sMsg, UserProfile tProfile, int iNew, String sToken) {
        this.sMsg = sMsg;
        this.tProfile = tProfile;
        this.iNew = iNew;
        this.sToken = sToken;
    }

    public String className() {
        return "VF.LoginRsp";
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
        _ds.display(this.sMsg, "sMsg");
        _ds.display(this.tProfile, "tProfile");
        _ds.display(this.iNew, "iNew");
        _ds.display(this.sToken, "sToken");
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
        LoginRsp other = (LoginRsp) obj;
        return (JceUtil.equals(this.sMsg, other.sMsg) && JceUtil.equals(this.tProfile, other.tProfile)
                && JceUtil.equals(this.iNew, other.iNew) && JceUtil.equals(this.sToken, other.sToken));
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.LoginRsp";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.tProfile),
                JceUtil.hashCode(this.iNew), JceUtil.hashCode(this.sToken)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sMsg = _is.readString(0, false);
        // The template must exist before the tag 1 read, because the stream is handed
        // cache_tProfile to decide what to build.
        if (null == cache_tProfile) {
            cache_tProfile = new UserProfile();
        }
        this.tProfile = (UserProfile) _is.read(cache_tProfile, 1, false);
        // iNew passes its current value to the stream as the fallback for when tag 2 is missing.
        this.iNew = _is.read(this.iNew, 2, false);
        this.sToken = _is.readString(3, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }
        // A null profile is omitted, so a response with no profile leaves tag 1 absent while iNew
        // at tag 2 is still written.
        if (null != this.tProfile) {
            _os.write(this.tProfile, 1);
        }
        _os.write(this.iNew, 2);
        if (null != this.sToken) {
            _os.write(this.sToken, 3);
        }
    }
}
