/*
 * Response to a moment deletion that carries a single message string under JCE tag 0. writeTo
 * omits the message when it is null, and readFrom decodes it from that same tag.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class RemoveMomentRsp extends JceStruct implements Cloneable {

    /**
     * 提示文字
     */
    public String sMsg = "";

    public RemoveMomentRsp() {
    }

    public RemoveMomentRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public String className() {
        return "VF.RemoveMomentRsp";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(sMsg, "sMsg");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class equality is required, so a subclass instance never matches.
        if (getClass() != obj.getClass())
            return false;
        RemoveMomentRsp other = (RemoveMomentRsp) obj;
        return
                JceUtil.equals(sMsg, other.sMsg);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.RemoveMomentRsp";
    }

    @Override
    public int hashCode() {
        // One slot, so the result is 31 plus the hash of sMsg.
        int[] hashCodes = new int[1];
        hashCodes[0] = JceUtil.hashCode(sMsg);
        return Arrays.hashCode(hashCodes);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // readString receives no default, so an absent tag 0 does not preserve the previous
        // message.
        this.sMsg = _is.readString(0, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Null is the only case skipped; an empty message is still encoded.
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }
    }
}
