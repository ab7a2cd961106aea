/*
 * Holds the content of one pop-up message: two integers followed by cover, app link and text
 * strings. It is encoded in JCE tagged form, with the integers at tags 0 and 1 and the strings at
 * tags 2 to 4. It is nested inside PopMsgRsp both as a single item and as the element type of its
 * list. equals, hashCode and display use all five fields in the same order.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PopMsgBase extends JceStruct implements Cloneable {

    public int iShadowId = 0;
    public int iShowTimes = 0;

    public String sCoverUrl = "";

    public String sAppUrl = "";

    public String sMsg = "";

    public PopMsgBase() {
    }

    /**
     * Strings are stored as passed; null ones are later dropped by writeTo instead of being
     * written as empty.
     */
    public PopMsgBase(int iShadowId, int iShowTimes, String sCoverUrl, String sAppUrl, String sMsg) {
        this.iShadowId = iShadowId;
        this.iShowTimes = iShowTimes;
        this.sCoverUrl = sCoverUrl;
        this.sAppUrl = sAppUrl;
        this.sMsg = sMsg;
    }

    public String className() {
        return "VF.PopMsgBase";
    }

    /**
     * The copy is shallow, but every field is an int or an immutable String, so it behaves as an
     * independent copy.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return o;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.iShadowId, "iShadowId");
        _ds.display(this.iShowTimes, "iShowTimes");
        _ds.display(this.sCoverUrl, "sCoverUrl");
        _ds.display(this.sAppUrl, "sAppUrl");
        _ds.display(this.sMsg, "sMsg");
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PopMsgBase that = (PopMsgBase) o;
        return JceUtil.equals(this.iShadowId, that.iShadowId) && JceUtil.equals(this.iShowTimes, that.iShowTimes) && JceUtil.equals(this.sCoverUrl, that.sCoverUrl) && JceUtil.equals(this.sAppUrl, that.sAppUrl) && JceUtil.equals(this.sMsg, that.sMsg);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.PopMsgBase";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iShadowId), JceUtil.hashCode(this.iShowTimes), JceUtil.hashCode(this.sCoverUrl), JceUtil.hashCode(this.sAppUrl), JceUtil.hashCode(this.sMsg)});
    }

    /**
     * Reads tags 0 to 4 as optional, in the same order that writeTo emits them.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.iShadowId = _is.read(this.iShadowId, 0, false);
        this.iShowTimes = _is.read(this.iShowTimes, 1, false);
        this.sCoverUrl = _is.readString(2, false);
        this.sAppUrl = _is.readString(3, false);
        this.sMsg = _is.readString(4, false);
    }

    /**
     * Both integers go out unconditionally, so a zero in either is still sent under its tag.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iShadowId, 0);
        _os.write(this.iShowTimes, 1);
        if (null != this.sCoverUrl) {
            _os.write(this.sCoverUrl, 2);
        }
        if (null != this.sAppUrl) {
            _os.write(this.sAppUrl, 3);
        }
        if (null != this.sMsg) {
            _os.write(this.sMsg, 4);
        }
    }
}
