/*
 * Holds a list reply: a message, a list of Music entries and a long next-id value, encoded in JCE
 * tagged binary form with sMsg at tag 0, vMusic at tag 1 and lNextId at tag 2. readFrom mirrors
 * writeTo tag for tag. The static cache_vMusic is a one-element list shared by all instances,
 * built the first time readFrom runs.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class MusicListRsp extends JceStruct
        implements Cloneable {
    /**
     * Built with one default Music so the library can learn the element type of the list it
     * decodes at tag 1.
     */
    public static ArrayList<Music> cache_vMusic;
    public String sMsg;
    public ArrayList<Music> vMusic;
    public long lNextId;

    public MusicListRsp() {
        this.sMsg = "";

        this.vMusic = null;

        this.lNextId = 0L;
    }

    /**
     * Arguments are stored as given, so passing null for vMusic leaves tag 1 out of writeTo's
     * output.
     */
    public MusicListRsp(String sMsg, ArrayList<Music> vMusic, long lNextId) {
        this.sMsg = "";

        this.vMusic = null;

        this.lNextId = 0L;

        this.sMsg = sMsg;
        this.vMusic = vMusic;
        this.lNextId = lNextId;
    }

    public String className() {
        return "ZCOMM.MusicListRsp";
    }

    public String fullClassName() {
        return "com.dralavo.common.ZCOMM.MusicListRsp";
    }

    public void writeTo(JceOutputStream stream) {
        if (this.sMsg != null) {
            stream.write(this.sMsg, 0);
        }
        // Only a null list is skipped; an empty list is still written under tag 1.
        if (this.vMusic != null)
            stream.write(this.vMusic, 1);
        stream.write(this.lNextId, 2);
    }

    public void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.sMsg, "sMsg");
        displayer.display(this.vMusic, "vMusic");
        displayer.display(this.lNextId, "lNextId");
    }

    public void readFrom(JceInputStream stream) {
        this.sMsg = stream.readString(0, false);

        if (cache_vMusic == null) {
            cache_vMusic = new ArrayList<>();
            Music music = new Music();
            cache_vMusic.add(music);
        }
        // The raw ArrayList cast is unchecked, so the element type rests on the template list
        // built above.
        this.vMusic = ((ArrayList) stream.read(cache_vMusic, 1, false));

        this.lNextId = stream.read(this.lNextId, 2, false);
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        MusicListRsp other = (MusicListRsp) o;
        return (JceUtil.equals(this.sMsg, other.sMsg)) && (JceUtil.equals(this.vMusic, other.vMusic)) && (JceUtil.equals(this.lNextId, other.lNextId));
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.vMusic), JceUtil.hashCode(this.lNextId)});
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
