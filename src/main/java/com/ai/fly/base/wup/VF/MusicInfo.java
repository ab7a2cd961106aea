/*
 * Pairs a long music id with a music name and converts the pair to and from JCE tags 0 and 1.
 * writeTo and readFrom use matching tags, and equals and hashCode compare both fields.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MusicInfo extends JceStruct implements Cloneable {
    public long lMusicId = 0;
    public String sMusicName = "";

    public MusicInfo() {
    }

    public MusicInfo(long lMusicId, String sMusicName) {
        this.lMusicId = lMusicId;
        this.sMusicName = sMusicName;
    }

    public String className() {
        return "VF.MusicInfo";
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.MusicInfo";
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // The id is a primitive, so it is written on every call, while the name is skipped when
        // null.
        jceOutputStream.write(this.lMusicId, 0);
        if (this.sMusicName != null) {
            jceOutputStream.write(this.sMusicName, 1);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // The current field value is passed in as the fallback. On a freshly built object, a
        // missing tag 0 therefore leaves lMusicId at 0.
        this.lMusicId = jceInputStream.read(this.lMusicId, 0, false);
        this.sMusicName = jceInputStream.readString(1, false);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.lMusicId, "lMusicId");
        jceDisplayer.display(this.sMusicName, "sMusicName");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MusicInfo musicInfo = (MusicInfo) obj;
        if (!JceUtil.equals(this.lMusicId, musicInfo.lMusicId) || !JceUtil.equals(this.sMusicName, musicInfo.sMusicName)) {
            return false;
        }
        return true;
    }

    /**
     * Per-field hashes are combined in tag order by Arrays.hashCode. Two objects that compare
     * equal field by field therefore get the same hash.
     */
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.lMusicId), JceUtil.hashCode(this.sMusicName)});
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }
}
