/*
 * Response holding a message string, one pop-up item and a list of pop-up items, encoded in JCE
 * form at tags 0, 1 and 2. Reading relies on two static templates, shared by every instance, to
 * learn the nested types, while writing skips any field that is null.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class PopMsgRsp extends JceStruct implements Cloneable {

    public String sMsg = "";

    public PopMsgBase tPopMsg = null;

    public ArrayList<PopMsgBase> vPopMsg = null;

    public PopMsgRsp() {
    }

    public PopMsgRsp(String sMsg, PopMsgBase tPopMsg, ArrayList<PopMsgBase> vPopMsg) {
        this.sMsg = sMsg;
        this.tPopMsg = tPopMsg;
        this.vPopMsg = vPopMsg;
    }

    public String className() {
        return "VF.PopMsgRsp";
    }

    /**
     * Shallow copy: the clone shares the same tPopMsg object and the same vPopMsg list, so a
     * change to the list made through one is seen through the other.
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
        _ds.display(this.sMsg, "sMsg");
        _ds.display(this.tPopMsg, "tPopMsg");
        _ds.display(this.vPopMsg, "vPopMsg");
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PopMsgRsp that = (PopMsgRsp) o;
        return JceUtil.equals(this.sMsg, that.sMsg) && JceUtil.equals(this.tPopMsg, that.tPopMsg) && JceUtil.equals(this.vPopMsg, that.vPopMsg);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.PopMsgRsp";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.tPopMsg), JceUtil.hashCode(this.vPopMsg)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sMsg = _is.readString(0, false);
        if (null == cache_tPopMsg) {
            cache_tPopMsg = new PopMsgBase();
        }
        this.tPopMsg = (PopMsgBase) _is.read(cache_tPopMsg, 1, false);
        // The list template gets one placeholder PopMsgBase so the stream can tell the element
        // type of the vector at tag 2; the template is built once and reused by every instance.
        if (null == cache_vPopMsg) {
            cache_vPopMsg = new ArrayList<>();
            PopMsgBase _tmp = new PopMsgBase();
            cache_vPopMsg.add(_tmp);
        }
        // The cast is needed because the stream returns the decoded list typed as a plain Object.
        this.vPopMsg = (ArrayList<PopMsgBase>) _is.read(cache_vPopMsg, 2, false);
    }

    /**
     * A null list is left out entirely, which is not the same as writing an empty list under tag
     * 2.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }
        if (null != this.tPopMsg) {
            _os.write(this.tPopMsg, 1);
        }
        if (null != this.vPopMsg) {
            _os.write(this.vPopMsg, 2);
        }
    }

    public static PopMsgBase cache_tPopMsg;
    public static ArrayList<PopMsgBase> cache_vPopMsg;
}
