/*
 * Holds one menu entry made of an int type, a name and an icon string, written and read in JCE
 * tagged binary form as iType at tag 0, sName at tag 1 and sIcon at tag 2. It has no nested
 * structs, so readFrom needs no cached templates. MusicMenuRsp carries lists of these entries.
 */
package com.dralavo.common.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MusicMenu extends JceStruct
        implements Cloneable {
    public int iType;
    public String sName;
    public String sIcon;

    public MusicMenu() {
        this.iType = 0;

        this.sName = "";

        this.sIcon = "";
    }

    /**
     * Fields are first reset to defaults and then replaced by the arguments, so a null name or
     * icon is kept as null rather than the empty string.
     */
    public MusicMenu(int iType, String sName, String sIcon) {
        this.iType = 0;

        this.sName = "";

        this.sIcon = "";

        this.iType = iType;
        this.sName = sName;
        this.sIcon = sIcon;
    }

    public String className() {
        return "ZCOMM.MusicMenu";
    }

    public String fullClassName() {
        return "com.dralavo.common.ZCOMM.MusicMenu";
    }

    public void writeTo(JceOutputStream stream) {
        // iType is always written, while the two strings are written only when non-null.
        stream.write(this.iType, 0);
        if (this.sName != null) {
            stream.write(this.sName, 1);
        }
        if (this.sIcon != null)
            stream.write(this.sIcon, 2);
    }

    public void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.iType, "iType");
        displayer.display(this.sName, "sName");
        displayer.display(this.sIcon, "sIcon");
    }

    public void readFrom(JceInputStream stream) {
        this.iType = stream.read(this.iType, 0, false);

        // Unlike iType, no current value is passed in, so sName takes whatever readString returns
        // for a missing tag.
        this.sName = stream.readString(1, false);

        this.sIcon = stream.readString(2, false);
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        MusicMenu other = (MusicMenu) o;
        return (JceUtil.equals(this.iType, other.iType)) && (JceUtil.equals(this.sName, other.sName)) && (JceUtil.equals(this.sIcon, other.sIcon));
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iType), JceUtil.hashCode(this.sName), JceUtil.hashCode(this.sIcon)});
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
