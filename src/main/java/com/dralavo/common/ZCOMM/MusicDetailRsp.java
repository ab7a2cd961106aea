/*
 * Holds a reply carrying one Music value and a message string, and moves it to and from the JCE
 * tagged binary form. writeTo puts tMusic under tag 0 and sMsg under tag 1, and readFrom reads the
 * same tags back, so the two methods must keep the same tag numbers. The static cache_tMusic is
 * shared by every instance and is built on the first readFrom call.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MusicDetailRsp extends JceStruct
        implements Cloneable {
    /**
     * Passed to stream.read so the library knows to decode tag 0 as a Music; in this class it is
     * used only as that template.
     */
    public static Music cache_tMusic;
    public Music tMusic;
    public String sMsg;

    public MusicDetailRsp() {
        this.tMusic = null;

        this.sMsg = "";
    }

    public MusicDetailRsp(Music tMusic, String sMsg) {
        this.tMusic = null;
        this.sMsg = "";

        this.tMusic = tMusic;
        this.sMsg = sMsg;
    }

    public String className() {
        return "ZCOMM.MusicDetailRsp";
    }

    public String fullClassName() {
        return "com.dralavo.common.ZCOMM.MusicDetailRsp";
    }

    public void writeTo(JceOutputStream stream) {
        // A null field is left out of the output rather than written, so a reader finds tag 0
        // absent.
        if (this.tMusic != null) {
            stream.write(this.tMusic, 0);
        }
        if (this.sMsg != null)
            stream.write(this.sMsg, 1);
    }

    public void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.tMusic, "tMusic");
        displayer.display(this.sMsg, "sMsg");
    }

    public void readFrom(JceInputStream stream) {
        if (cache_tMusic == null) {
            cache_tMusic = new Music();
        }
        // The false argument marks tag 0 as optional, so a stream without it does not fail here.
        this.tMusic = ((Music) stream.read(cache_tMusic, 0, false));

        this.sMsg = stream.readString(1, false);
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        MusicDetailRsp other = (MusicDetailRsp) o;
        return (JceUtil.equals(this.tMusic, other.tMusic)) && (JceUtil.equals(this.sMsg, other.sMsg));
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tMusic), JceUtil.hashCode(this.sMsg)});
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
