/*
 * Response struct holding a message string, a list of Music records and a long lNextId. writeTo
 * writes them as tags 0, 1 and 2, and readFrom reads them back under the same tags. The list is
 * read through a static prototype list holding one empty Music, which gives the stream's read a
 * list that contains an element of the element type. Null sMsg or vMusic is skipped on write, and
 * lNextId is always written.
 */
package com.bi.musicstore.music.ZCOMM;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class MusicListRsp extends JceStruct implements Cloneable
{
    public String sMsg = "";

    public ArrayList<Music> vMusic = null;

    public long lNextId = 0L;

    public MusicListRsp()
    {
    }

    public MusicListRsp(String sMsg, ArrayList<Music> vMusic, long lNextId)
    {
        this.sMsg = sMsg;
        this.vMusic = vMusic;
        this.lNextId = lNextId;
    }

    public String className()
    {
        return "ZCOMM.MusicListRsp";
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
        _ds.display(this.sMsg, "sMsg");
        _ds.display(this.vMusic, "vMusic");
        _ds.display(this.lNextId, "lNextId");
    }

    public  boolean equals(Object o)
    {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        MusicListRsp t = (MusicListRsp) o;
        return (JceUtil.equals(this.sMsg, t.sMsg)
            && JceUtil.equals(this.vMusic, t.vMusic)
            && JceUtil.equals(this.lNextId, t.lNextId)
        );
    }

    public String fullClassName()
    {
        return "com.bi.musicstore.music.ZCOMM.MusicListRsp";
    }

    public  int hashCode()
    {
        int[] result = new int[3];
        result[0] = JceUtil.hashCode(this.sMsg);
        result[1] = JceUtil.hashCode(this.vMusic);
        result[2] = JceUtil.hashCode(this.lNextId);
        return Arrays.hashCode(result);
    }
    /**
     * Built once, lazily, and shared by every MusicListRsp; it only serves as the argument to read
     * and is not the list stored in vMusic unless the stream returns it.
     */
    public static ArrayList<Music> cache_vMusic;

    public void readFrom(JceInputStream _is)
    {
        this.sMsg = _is.readString(0, false);
        if (cache_vMusic == null) {
            cache_vMusic = new ArrayList();
            // The single empty Music gives the prototype list an element of the type each entry is
            // read as.
            cache_vMusic.add(new Music());
        }
        // The object the read returns is cast to a raw ArrayList and stored as vMusic.
        this.vMusic = (ArrayList) _is.read(cache_vMusic, 1, false);
        this.lNextId = _is.read(this.lNextId, 2, false);
    }

    public void writeTo(JceOutputStream _os)
    {
        if (this.sMsg != null) {
            _os.write(this.sMsg, 0);
        }
        if (this.vMusic != null) {
            _os.write(this.vMusic, 1);
        }
        _os.write(this.lNextId, 2);
    }

}
