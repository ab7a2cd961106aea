/*
 * Holds a menu reply of a message string and a list of MusicMenu entries, moved to and from JCE
 * tagged binary form with sMsg at tag 0 and vMenu at tag 1. readFrom reads the tags in the same
 * order writeTo writes them. The list template cache_vMenu is static, so every instance shares it
 * once the first readFrom builds it.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class MusicMenuRsp extends JceStruct
        implements Cloneable {
    /**
     * Built with a single default MusicMenu, which tells the library the element type of the list
     * at tag 1.
     */
    public static ArrayList<MusicMenu> cache_vMenu;
    public String sMsg;
    public ArrayList<MusicMenu> vMenu;

    public MusicMenuRsp() {
        this.sMsg = "";

        this.vMenu = null;
    }

    public MusicMenuRsp(String sMsg, ArrayList<MusicMenu> vMenu) {
        this.sMsg = "";

        this.vMenu = null;

        this.sMsg = sMsg;
        this.vMenu = vMenu;
    }

    public String className() {
        return "ZCOMM.MusicMenuRsp";
    }

    public String fullClassName() {
        return "com.dralavo.common.ZCOMM.MusicMenuRsp";
    }

    public void writeTo(JceOutputStream stream) {
        if (this.sMsg != null) {
            stream.write(this.sMsg, 0);
        }
        // A null list is left out, but an empty one is still written under tag 1.
        if (this.vMenu != null)
            stream.write(this.vMenu, 1);
    }

    public void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.sMsg, "sMsg");
        displayer.display(this.vMenu, "vMenu");
    }

    public void readFrom(JceInputStream stream) {
        this.sMsg = stream.readString(0, false);

        if (cache_vMenu == null) {
            cache_vMenu = new ArrayList<>();
            MusicMenu menu = new MusicMenu();
            cache_vMenu.add(menu);
        }
        this.vMenu = ((ArrayList) stream.read(cache_vMenu, 1, false));
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        MusicMenuRsp other = (MusicMenuRsp) o;
        // Two replies are equal only when both fields compare equal through JceUtil.equals; the
        // class check above keeps subclasses from matching.
        return (JceUtil.equals(this.sMsg, other.sMsg)) && (JceUtil.equals(this.vMenu, other.vMenu));
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMsg), JceUtil.hashCode(this.vMenu)});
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
