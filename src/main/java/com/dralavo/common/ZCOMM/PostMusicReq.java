/*
 * Holds a request that pairs a UserId with one Music value, encoded in JCE tagged binary form with
 * tId at tag 0 and tMusic at tag 1. It keeps two static templates, one per nested struct, and
 * readFrom creates each on first use before decoding its tag. writeTo and readFrom must keep the
 * same tag numbers for the two sides to agree.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PostMusicReq extends JceStruct
        implements Cloneable {
    public static UserId cache_tId;
    public UserId tId;
    /**
     * Like cache_tId, this is shared by all instances and serves as the type template when tag 1
     * is decoded.
     */
    public static Music cache_tMusic;
    public Music tMusic;

    public PostMusicReq() {
        this.tId = null;

        this.tMusic = null;
    }

    public PostMusicReq(UserId tId, Music tMusic) {
        this.tId = null;

        this.tMusic = null;

        this.tId = tId;
        this.tMusic = tMusic;
    }

    public String className() {
        return "ZCOMM.PostMusicReq";
    }

    public String fullClassName() {
        return "com.dralavo.common.ZCOMM.PostMusicReq";
    }

    public void writeTo(JceOutputStream stream) {
        if (this.tId != null) {
            stream.write(this.tId, 0);
        }
        // A request with no Music writes only tag 0, and a request with neither field writes
        // nothing.
        if (this.tMusic != null)
            stream.write(this.tMusic, 1);
    }

    public void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.tId, "tId");
        displayer.display(this.tMusic, "tMusic");
    }

    public void readFrom(JceInputStream stream) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = ((UserId) stream.read(cache_tId, 0, false));

        if (cache_tMusic == null) {
            cache_tMusic = new Music();
        }
        this.tMusic = ((Music) stream.read(cache_tMusic, 1, false));
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        PostMusicReq other = (PostMusicReq) o;
        return (JceUtil.equals(this.tId, other.tId)) && (JceUtil.equals(this.tMusic, other.tMusic));
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.tMusic)});
    }

    /**
     * Returns the object from the superclass clone, or null if that call throws
     * CloneNotSupportedException.
     */
    public Object clone() {
        Object copy = null;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }
}
