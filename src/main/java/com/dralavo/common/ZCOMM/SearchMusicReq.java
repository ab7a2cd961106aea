/*
 * Request struct pairing a UserId with a search keyword string, encoded by writeTo under tags 0
 * and 1 and decoded by readFrom from the same tags. The static cache_tId template is created on
 * the first decode and then reused by every later readFrom call on any instance. equals and
 * hashCode both use exactly tId and sKeyword.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 搜索音乐
 */

public class SearchMusicReq extends JceStruct implements Cloneable {

    /**
     * Held at class level and passed to the stream reader as the type to build for tag 0; all
     * instances share it.
     */
    public static UserId cache_tId;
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

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.tId, "tId");
        jceDisplayer.display(this.sKeyword, "sKeyword");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SearchMusicReq searchMusicReq = (SearchMusicReq) o;
        return JceUtil.equals(this.tId, searchMusicReq.tId) && JceUtil.equals(this.sKeyword, searchMusicReq.sKeyword);
    }

    public String fullClassName() {
        return "com.dralavo.common.ZCOMM.SearchMusicReq";
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes as 31 * (31 + hTid) + hKeyword; for example, hashes 2 and
        // 3 give 31 * 33 + 3 = 1026.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.sKeyword)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) jceInputStream.read(cache_tId, 0, false);
        this.sKeyword = jceInputStream.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null tId or sKeyword is skipped, so that tag is simply missing from the output; the
        // default empty keyword is still written.
        UserId userId = this.tId;
        if (userId != null) {
            jceOutputStream.write(userId, 0);
        }
        String keyword = this.sKeyword;
        if (keyword != null) {
            jceOutputStream.write(keyword, 1);
        }
    }
}
