/*
 * Response struct carrying a message string and a list of Music entries, written under tags 0 and
 * 1 and read back from the same tags. Decoding the list relies on a static sample list so the
 * stream knows the element type. equals, hashCode and display cover both fields.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchMusicRsp extends JceStruct implements Cloneable {

    /**
     * Class-wide sample list holding a single Music; readFrom creates it once and hands it to the
     * reader as the template for tag 1.
     */
    public static ArrayList<Music> cache_vMusic;
    public String sMsg = "";
    /**
     * Starts null, unlike sMsg, so a new instance writes no tag 1 until a list is assigned.
     */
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
        jceDisplayer.display(this.sMsg, "sMsg");
        jceDisplayer.display(this.vMusic, "vMusic");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SearchMusicRsp searchMusicRsp = (SearchMusicRsp) o;
        return JceUtil.equals(this.sMsg, searchMusicRsp.sMsg) && JceUtil.equals(this.vMusic, searchMusicRsp.vMusic);
    }

    public String fullClassName() {
        return "com.dralavo.common.ZCOMM.SearchMusicRsp";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.vMusic)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.sMsg = jceInputStream.readString(0, false);
        // The template is filled with one Music so it carries an element whose type the reader can
        // follow when building the decoded list.
        if (cache_vMusic == null) {
            cache_vMusic = new ArrayList<>();
            cache_vMusic.add(new Music());
        }
        // The returned list replaces vMusic outright instead of being merged into it; the raw
        // ArrayList cast is unchecked.
        this.vMusic = (ArrayList) jceInputStream.read(cache_vMusic, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        String msg = this.sMsg;
        if (msg != null) {
            jceOutputStream.write(msg, 0);
        }
        ArrayList<Music> musicList = this.vMusic;
        if (musicList != null) {
            jceOutputStream.write(musicList, 1);
        }
    }
}
