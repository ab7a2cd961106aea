/*
 * Carries a search request, a UserId plus a keyword string, as a JCE struct with tId under tag 0
 * and sKeyword under tag 1. writeTo skips null fields, and readFrom reads both tags in order
 * without requiring either. equals and hashCode compare the same two fields through JceUtil.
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
 * 搜索音乐的请求
 */
public class SearchMusicReq extends JceStruct implements Cloneable {
    public UserId tId = null;

    public String sKeyword = "";

    public SearchMusicReq() {
    }

    public SearchMusicReq(UserId tId, String sKeyword) {
        this.tId = tId;
        this.sKeyword = sKeyword;
    }

    public String className() {
        return "ZCOMM.SearchMusicReq";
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
        pd.display(this.sKeyword, "sKeyword");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }

        SearchMusicReq t = (SearchMusicReq) o;
        return (JceUtil.equals(this.tId, t.tId) && JceUtil.equals(this.sKeyword, t.sKeyword));
    }

    public String fullClassName() {
        return "com.bi.musicstore.music.ZCOMM.SearchMusicReq";
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.sKeyword)});
    }

    public void readFrom(JceInputStream jceInputStream) {

        // The UserId prototype is built on the first readFrom and kept in a static field shared by
        // all instances, and later reads reuse it as the type template.
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
        // The keyword is read as an optional string under tag 1, matching the tag that writeTo
        // uses.
        this.sKeyword = jceInputStream.readString(1, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (null != this.tId) {
            jceOutputStream.write(this.tId, 0);
        }

        if (null != this.sKeyword) {
            jceOutputStream.write(this.sKeyword, 1);
        }
    }

    public static UserId cache_tId;
}
