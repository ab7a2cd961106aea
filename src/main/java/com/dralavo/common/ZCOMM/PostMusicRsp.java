/*
 * Holds a reply that carries only a message string, written to and read from JCE tagged binary
 * form at tag 0.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PostMusicRsp extends JceStruct
        implements Cloneable {
    public String sMsg;

    public PostMusicRsp() {
        this.sMsg = "";
    }

    /**
     * The default empty string is replaced by the argument, so new PostMusicRsp(null) holds null
     * and writeTo then writes nothing.
     */
    public PostMusicRsp(String sMsg) {
        this.sMsg = "";

        this.sMsg = sMsg;
    }

    public String className() {
        return "ZCOMM.PostMusicRsp";
    }

    public String fullClassName() {
        return "com.dralavo.common.ZCOMM.PostMusicRsp";
    }

    public void writeTo(JceOutputStream stream) {
        if (this.sMsg != null)
            stream.write(this.sMsg, 0);
    }

    public void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.sMsg, "sMsg");
    }

    public void readFrom(JceInputStream stream) {
        // Tag 0 is optional, and sMsg takes whatever readString returns, replacing any value set
        // before.
        this.sMsg = stream.readString(0, false);
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        PostMusicRsp other = (PostMusicRsp) o;
        return JceUtil.equals(this.sMsg, other.sMsg);
    }

    public int hashCode() {
        // For a message with hash h this gives 31 + h, the Arrays.hashCode value of a one-element
        // array.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg)});
    }

    public Object clone() {
        Object copy = null;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }
}
