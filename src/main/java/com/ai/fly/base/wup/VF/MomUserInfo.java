/*
 * Holds a nickname and an icon string, carried through a JCE tagged stream as tags 0 and 1. Both
 * are object fields, so writeTo drops either one that is null, and readFrom reads each tag as
 * optional. equals and hashCode use both fields in the same order, so two objects match only when
 * the nickname and the icon both match.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MomUserInfo extends JceStruct implements Cloneable {
    public String sNickname = "";
    public String sIcon = "";

    public MomUserInfo() {
    }

    public MomUserInfo(String sNickname, String sIcon) {
        this.sNickname = sNickname;
        this.sIcon = sIcon;
    }

    public String className() {
        return "VF.MomUserInfo";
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
        disWriter.display(this.sNickname, "sNickname");
        disWriter.display(this.sIcon, "sIcon");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MomUserInfo _this = (MomUserInfo) o;
        // Each field is compared through JceUtil.equals, in the same order that hashCode hashes
        // them.
        if (!JceUtil.equals(this.sNickname, _this.sNickname) || !JceUtil.equals(this.sIcon, _this.sIcon)) {
            return false;
        }
        return true;
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.MomUserInfo";
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sNickname), JceUtil.hashCode(this.sIcon)});
    }

    public void readFrom(JceInputStream _is) {
        this.sNickname = _is.readString(0, false);
        this.sIcon = _is.readString(1, false);
    }

    public void writeTo(JceOutputStream _os) {
        if (this.sNickname != null) {
            _os.write(this.sNickname, 0);
        }
        // A null icon with a set nickname writes only tag 0.
        if (this.sIcon != null) {
            _os.write(this.sIcon, 1);
        }
    }
}
