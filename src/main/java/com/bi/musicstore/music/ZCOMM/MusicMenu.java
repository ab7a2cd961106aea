/*
 * Menu entry struct pairing an integer type with a name and an icon string. writeTo writes them as
 * tags 0, 1 and 2, and readFrom reads them back with the same tags. equals and hashCode compare
 * and hash all three fields in that order. className and fullClassName give the short struct name
 * and the full Java class name.
 */
package com.bi.musicstore.music.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MusicMenu extends JceStruct implements Cloneable
{
    public int iType = 0;

    public String sName = "";

    public String sIcon = "";

    public MusicMenu()
    {
    }

    public MusicMenu(int iType, String sName, String sIcon)
    {
        this.iType = iType;
        this.sName = sName;
        this.sIcon = sIcon;
    }

    public String className()
    {
        return "ZCOMM.MusicMenu";
    }

    public  Object clone()
    {
        Object o = null;
        try {
            // Returns null only if super.clone throws, which the catch swallows.
            o =  super.clone();
        } catch(CloneNotSupportedException e) {
            // should not happen
        }
        return o;
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iType, "iType");
        _ds.display(this.sName, "sName");
        _ds.display(this.sIcon, "sIcon");
    }

    public  boolean equals(Object o)
    {
        if (this == o)
            return true;

        // getClass equality keeps instances of any subclass unequal to a MusicMenu.
        if (o == null || getClass() != o.getClass())
            return false;

        MusicMenu t = (MusicMenu) o;
        return (JceUtil.equals(this.iType, t.iType)
            && JceUtil.equals(this.sName, t.sName)
            && JceUtil.equals(this.sIcon, t.sIcon)
        );
    }

    public String fullClassName()
    {
        return "com.bi.musicstore.music.ZCOMM.MusicMenu";
    }

    public  int hashCode()
    {
        int[] result = new int[3];
        result[0] = JceUtil.hashCode(this.iType);
        result[1] = JceUtil.hashCode(this.sName);
        result[2] = JceUtil.hashCode(this.sIcon);
        return Arrays.hashCode(result);
    }

    public void readFrom(JceInputStream _is)
    {
        // Passing the current iType selects the int overload of read; the strings are read by tag
        // alone.
        this.iType = _is.read(this.iType, 0, false);
        this.sName = _is.readString(1, false);
        this.sIcon = _is.readString(2, false);
    }

    public void writeTo(JceOutputStream _os)
    {
        // iType is written every time, while a null sName or sIcon is simply not written.
        _os.write(this.iType, 0);
        if (this.sName != null) {
            _os.write(this.sName, 1);
        }
        if (this.sIcon != null) {
            _os.write(this.sIcon, 2);
        }
    }

}
