/*
 * Response to a content report that holds only a message string under JCE tag 0. readFrom decodes
 * that tag, and writeTo writes it unless the message is null.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class ReportEvilRsp extends JceStruct implements Cloneable {

    /**
     * 返回文字
     */
    public String sMsg = "";

    public ReportEvilRsp() {
    }

    public ReportEvilRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public String className() {
        return "VF.ReportEvilRsp";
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
        // Requires the exact class, so subclasses are never equal.
        if (getClass() != obj.getClass())
            return false;
        ReportEvilRsp other = (ReportEvilRsp) obj;
        return
                JceUtil.equals(sMsg, other.sMsg);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.ReportEvilRsp";
    }

    @Override
    public int hashCode() {
        // With one slot, Arrays.hashCode returns 31 plus the hash of sMsg.
        int[] hashCodes = new int[1];
        hashCodes[0] = JceUtil.hashCode(sMsg);
        return Arrays.hashCode(hashCodes);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The current message is not passed as a default, so it is not kept when tag 0 is absent.
        this.sMsg = _is.readString(0, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Only null is skipped; the empty default is encoded.
        if (null != this.sMsg) {
            _os.write(this.sMsg, 0);
        }
    }
}
