/*
 * Carries a request that pairs a UserId with a Music item, serialized as a JCE struct with tId
 * under tag 0 and tMusic under tag 1. writeTo omits null fields, and readFrom requires neither
 * tag, reading them in tag order. equals and hashCode use the same two fields through JceUtil, so
 * equal requests hash alike.
 */
package com.bi.musicstore.music.ZCOMM;

import com.ai.fly.base.wup.ZCOMM.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 发布音乐的请求
 */
public class PostMusicReq extends JceStruct implements Cloneable {
    public UserId tId = null;

    public Music tMusic = null;

    public PostMusicReq() {
    }

    public PostMusicReq(UserId tId, Music tMusic) {
        this.tId = tId;
        this.tMusic = tMusic;
    }

    public String className() {
        return "ZCOMM.PostMusicReq";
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
        pd.display(this.tId, "tId");
        pd.display(this.tMusic, "tMusic");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }

        PostMusicReq t = (PostMusicReq) o;
        return (JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.tMusic, t.tMusic));
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.ZCOMM.PostMusicReq";
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.tMusic)});
    }

    public void readFrom(JceInputStream jceInputStream) {

        // Both prototypes are created lazily on the first readFrom and kept in static fields
        // shared by all instances. The stream reads each nested struct using the prototype of its
        // type as a template.
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);

        if (null == cache_tMusic) {
            cache_tMusic = new Music();
        }
        this.tMusic = (Music) jceInputStream.read(cache_tMusic, 1, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (null != this.tId) {
            jceOutputStream.write(this.tId, 0);
        }

        if (null != this.tMusic) {
            jceOutputStream.write(this.tMusic, 1);
        }
    }

    public static UserId cache_tId;

    public static Music cache_tMusic;
}
