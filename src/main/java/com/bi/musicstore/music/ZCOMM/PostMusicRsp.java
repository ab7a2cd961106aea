/*
 * Carries a single message string as a JCE struct. writeTo writes sMsg under tag 0 only when it is
 * not null, and readFrom reads tag 0 back without requiring it. equals and hashCode depend on sMsg
 * alone.
 */
package com.bi.musicstore.music.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 发布音乐的响应
 */
public class PostMusicRsp extends JceStruct implements Cloneable {
    public String sMsg = "";

    public PostMusicRsp() {
    }

    public PostMusicRsp(String sMsg) {
        this.sMsg = sMsg;
    }

    public String className() {
        return "ZCOMM.PostMusicRsp";
    }

    /**
     * Returns null if super.clone throws CloneNotSupportedException.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer pd = new JceDisplayer(sb, level);
        pd.display(this.sMsg, "sMsg");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }

        PostMusicRsp t = (PostMusicRsp) o;
        return (JceUtil.equals(this.sMsg, t.sMsg));
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.ZCOMM.PostMusicRsp";
    }

    public int hashCode() {
        // Wrapping the single hash in an int array yields 31 plus that hash, following the same
        // pattern as the two-field structs.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg)});
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.sMsg = jceInputStream.readString(0, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (null != this.sMsg) {
            jceOutputStream.write(this.sMsg, 0);
        }
    }
}
