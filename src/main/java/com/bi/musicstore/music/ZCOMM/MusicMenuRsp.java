/*
 * Carries a reply holding a message string and a list of MusicMenu entries, serialized in the TAF
 * JCE stream format. writeTo puts sMsg under tag 0 and vMenu under tag 1 and skips any null field.
 * readFrom reads the same tags back without requiring either one, so the tag numbers must stay
 * matched with every peer. equals and hashCode both go through the same two fields via JceUtil,
 * which keeps them consistent.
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
 * 音乐菜单列表的响应
 */
public class MusicMenuRsp extends JceStruct implements Cloneable {
    public String sMsg = "";

    public ArrayList<MusicMenu> vMenu = null;

    public MusicMenuRsp() {
    }

    public MusicMenuRsp(String sMsg, ArrayList<MusicMenu> vMenu) {
        this.sMsg = sMsg;
        this.vMenu = vMenu;
    }

    public String className() {
        return "ZCOMM.MusicMenuRsp";
    }

    /**
     * Returns null if super.clone throws CloneNotSupportedException, so callers should check the
     * result before casting.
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
        pd.display(this.vMenu, "vMenu");
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }

        MusicMenuRsp t = (MusicMenuRsp) o;
        return (JceUtil.equals(this.sMsg, t.sMsg) && JceUtil.equals(this.vMenu, t.vMenu));
    }

    public String fullClassName() {
        return "com.bi.musicstore.music.ZCOMM.MusicMenuRsp";
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.vMenu)});
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.sMsg = jceInputStream.readString(0, false);

        // The list prototype is built once, on the first readFrom, and kept in a static field
        // shared by every instance. Its single MusicMenu element tells the stream which element
        // type to build for each list entry.
        if (null == cache_vMenu) {
            cache_vMenu = new ArrayList<MusicMenu>();
            MusicMenu tmp_0 = new MusicMenu();
            cache_vMenu.add(tmp_0);
        }
        this.vMenu = (ArrayList<MusicMenu>) jceInputStream.read(cache_vMenu, 1, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (null != this.sMsg) {
            jceOutputStream.write(this.sMsg, 0);
        }

        if (null != this.vMenu) {
            jceOutputStream.write(this.vMenu, 1);
        }
    }

    public static ArrayList<MusicMenu> cache_vMenu;
}
