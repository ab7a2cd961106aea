/*
 * Carries a search reply, a message string and a list of Music results, as a JCE struct. writeTo
 * puts sMsg under tag 0 and vMusic under tag 1, skipping null fields, and readFrom reads the same
 * tags back without requiring either. Changing a tag number breaks compatibility with peers.
 * equals and hashCode rely on the same two fields.
 */
package com.bi.musicstore.music.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 搜索音乐的响应
 */
public class SearchMusicRsp extends JceStruct implements Cloneable {
    public String sMsg = "";

    public ArrayList<Music> vMusic = null;

    public SearchMusicRsp() {
    }

    public SearchMusicRsp(String sMsg, ArrayList<Music> vMusic) {
        this.sMsg = sMsg;
        this.vMusic = vMusic;
    }

    public String className() {
        return "ZCOMM.SearchMusicRsp";
    }

    /**
     * Returns null if super.clone throws CloneNotSupportedException, so the result needs a null
     * check.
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
        pd.display(this.vMusic, "vMusic");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }

        SearchMusicRsp t = (SearchMusicRsp) o;
        return (JceUtil.equals(this.sMsg, t.sMsg) && JceUtil.equals(this.vMusic, t.vMusic));
    }

    public String fullClassName() {
        return "com.bi.musicstore.music.ZCOMM.SearchMusicRsp";
    }

    public int hashCode() {
        // Arrays.hashCode combines the two field hashes h0 and h1 as 31*(31+h0)+h1, using the same
        // fields that equals compares.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.vMusic)});
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.sMsg = jceInputStream.readString(0, false);

        // The list prototype is created on the first readFrom and shared statically by all
        // instances. Its one Music element tells the stream which type to build for each entry.
        if (null == cache_vMusic) {
            cache_vMusic = new ArrayList<Music>();
            Music tmp_0 = new Music();
            cache_vMusic.add(tmp_0);
        }
        this.vMusic = (ArrayList<Music>) jceInputStream.read(cache_vMusic, 1, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (null != this.sMsg) {
            jceOutputStream.write(this.sMsg, 0);
        }

        if (null != this.vMusic) {
            jceOutputStream.write(this.vMusic, 1);
        }
    }

    public static ArrayList<Music> cache_vMusic;
}
