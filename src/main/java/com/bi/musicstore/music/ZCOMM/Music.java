/*
 * Holds one music track's fields and serializes them as a tagged struct through JceOutputStream
 * and JceInputStream. writeTo and readFrom give each field the same tag number, from 0 for lId to
 * 10 for sLyricUrl. This pairing is what lets a record written by one read back into the same
 * fields through the other, so changing a tag on one side alone breaks it. equals, hashCode and
 * display each cover all eleven fields in the same order.
 */
package com.bi.musicstore.music.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class Music extends JceStruct implements Cloneable
{
    public long lId = 0L;

    public String sName = "";

    public String sSinger = "";

    public String sPicUrl = "";

    public String sMusicUrl = "";

    public int iDuration = 0;

    public int iSize = 0;

    public String sMD5 = "";

    public String sSpectrum = "";

    public String sSpectrumMD5 = "";

    public String sLyricUrl = "";

    public Music()
    {
    }

    public Music(long lId, String sName, String sSinger, String sPicUrl, String sMusicUrl, int iDuration, int iSize,
                 String sMD5, String sSpectrum, String sSpectrumMD5, String sLyricUrl)
    {
        this.lId = lId;
        this.sName = sName;
        this.sSinger = sSinger;
        this.sPicUrl = sPicUrl;
        this.sMusicUrl = sMusicUrl;
        this.iDuration = iDuration;
        this.iSize = iSize;
        this.sMD5 = sMD5;
        this.sSpectrum = sSpectrum;
        this.sSpectrumMD5 = sSpectrumMD5;
        this.sLyricUrl = sLyricUrl;
    }

    public String className()
    {
        // Gives the short struct name, while fullClassName gives the Java class name with its full
        // package.
        return "ZCOMM.Music";
    }

    /**
     * Returns null only if super.clone throws CloneNotSupportedException, which the catch
     * swallows; no field is copied by hand here.
     */
    public  Object clone()
    {
        Object o = null;
        try {
            o =  super.clone();
        } catch(CloneNotSupportedException e) {
            // should not happen
        }
        return o;
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lId, "lId");
        _ds.display(this.sName, "sName");
        _ds.display(this.sSinger, "sSinger");
        _ds.display(this.sPicUrl, "sPicUrl");
        _ds.display(this.sMusicUrl, "sMusicUrl");
        _ds.display(this.iDuration, "iDuration");
        _ds.display(this.iSize, "iSize");
        _ds.display(this.sMD5, "sMD5");
        _ds.display(this.sSpectrum, "sSpectrum");
        _ds.display(this.sSpectrumMD5, "sSpectrumMD5");
        _ds.display(this.sLyricUrl, "sLyricUrl");
    }

    public  boolean equals(Object o)
    {
        if (this == o)
            return true;

        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // Music, even with identical field values.
        if (o == null || getClass() != o.getClass())
            return false;

        Music t = (Music) o;
        return (JceUtil.equals(this.lId, t.lId)
            && JceUtil.equals(this.sName, t.sName)
            && JceUtil.equals(this.sSinger, t.sSinger)
            && JceUtil.equals(this.sPicUrl, t.sPicUrl)
            && JceUtil.equals(this.sMusicUrl, t.sMusicUrl)
            && JceUtil.equals(this.iDuration, t.iDuration)
            && JceUtil.equals(this.iSize, t.iSize)
            && JceUtil.equals(this.sMD5, t.sMD5)
            && JceUtil.equals(this.sSpectrum, t.sSpectrum)
            && JceUtil.equals(this.sSpectrumMD5, t.sSpectrumMD5)
            && JceUtil.equals(this.sLyricUrl, t.sLyricUrl)
        );
    }

    public String fullClassName()
    {
        return "com.bi.musicstore.music.ZCOMM.Music";
    }

    /**
     * Hashes the same eleven fields in the same order that equals compares them, then folds them
     * with Arrays.hashCode; a field added to equals has to be added here too.
     */
    public  int hashCode()
    {
        int[] result = new int[11];
        result[0] = JceUtil.hashCode(this.lId);
        result[1] = JceUtil.hashCode(this.sName);
        result[2] = JceUtil.hashCode(this.sSinger);
        result[3] = JceUtil.hashCode(this.sPicUrl);
        result[4] = JceUtil.hashCode(this.sMusicUrl);
        result[5] = JceUtil.hashCode(this.iDuration);
        result[6] = JceUtil.hashCode(this.iSize);
        result[7] = JceUtil.hashCode(this.sMD5);
        result[8] = JceUtil.hashCode(this.sSpectrum);
        result[9] = JceUtil.hashCode(this.sSpectrumMD5);
        result[10] = JceUtil.hashCode(this.sLyricUrl);
        return Arrays.hashCode(result);
    }

    public void readFrom(JceInputStream _is)
    {
        // Each numeric read passes the current field value, which selects the long or int overload
        // of read; strings are read by tag alone.
        this.lId = _is.read(this.lId, 0, false);
        this.sName = _is.readString(1, false);
        this.sSinger = _is.readString(2, false);
        this.sPicUrl = _is.readString(3, false);
        this.sMusicUrl = _is.readString(4, false);
        this.iDuration = _is.read(this.iDuration, 5, false);
        this.iSize = _is.read(this.iSize, 6, false);
        this.sMD5 = _is.readString(7, false);
        this.sSpectrum = _is.readString(8, false);
        this.sSpectrumMD5 = _is.readString(9, false);
        this.sLyricUrl = _is.readString(10, false);
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.lId, 0);
        // Null strings are left out of the output, while lId, iDuration and iSize at tags 0, 5 and
        // 6 are written every time.
        if (this.sName != null) {
            _os.write(this.sName, 1);
        }
        if (this.sSinger != null) {
            _os.write(this.sSinger, 2);
        }
        if (this.sPicUrl != null) {
            _os.write(this.sPicUrl, 3);
        }
        if (this.sMusicUrl != null) {
            _os.write(this.sMusicUrl, 4);
        }
        _os.write(this.iDuration, 5);
        _os.write(this.iSize, 6);
        if (this.sMD5 != null) {
            _os.write(this.sMD5, 7);
        }
        if (this.sSpectrum != null) {
            _os.write(this.sSpectrum, 8);
        }
        if (this.sSpectrumMD5 != null) {
            _os.write(this.sSpectrumMD5, 9);
        }
        if (this.sLyricUrl != null) {
            _os.write(this.sLyricUrl, 10);
        }
    }

}
