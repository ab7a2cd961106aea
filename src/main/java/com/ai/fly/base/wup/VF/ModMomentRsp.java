/*
 * Wraps one message string as tag 0 of a JCE tagged stream, and bases equality, hashing and
 * display on that string alone.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ModMomentRsp extends JceStruct implements Cloneable {
    public String sMsg = "";

    public ModMomentRsp() {
    }

    public ModMomentRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public String className() {
        return "VF.ModMomentRsp";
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
        new JceDisplayer(sb, level).display(this.sMsg, "sMsg");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // After the exact-class check above the cast cannot fail, and equality then rests on sMsg
        // alone through JceUtil.equals.
        return JceUtil.equals(this.sMsg, ((ModMomentRsp) o).sMsg);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.ModMomentRsp";
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg)});
    }

    public void readFrom(JceInputStream _is) {
        this.sMsg = _is.readString(0, false);
    }

    public void writeTo(JceOutputStream _os) {
        // A null value is skipped rather than written, so round-tripping a null sMsg leaves tag 0
        // absent.
        if (this.sMsg != null) {
            _os.write(this.sMsg, 0);
        }
    }
}
