/*
 * Request struct whose only field is a UserId, written under tag 0 and read back from tag 0. When
 * tId is null, writeTo writes nothing at all. equals and hashCode look only at tId.
 */
package com.bi.musicstore.music.ZCOMM;

import com.ai.fly.base.wup.ZCOMM.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MusicMenuReq extends JceStruct implements Cloneable
{
    public UserId tId = null;

    public MusicMenuReq()
    {
    }

    public MusicMenuReq(UserId tId)
    {
        this.tId = tId;
    }

    public String className()
    {
        return "ZCOMM.MusicMenuReq";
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
        _ds.display(this.tId, "tId");
    }

    public  boolean equals(Object o)
    {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        MusicMenuReq t = (MusicMenuReq) o;
        return (JceUtil.equals(this.tId, t.tId));
    }

    public String fullClassName()
    {
        return "com.bi.musicstore.music.ZCOMM.MusicMenuReq";
    }

    public  int hashCode()
    {
        int[] result = new int[1];
        result[0] = JceUtil.hashCode(this.tId);
        return Arrays.hashCode(result);
    }
    /**
     * Lazily created on the first readFrom and shared by every MusicMenuReq as the UserId argument
     * to the stream's read.
     */
    public static UserId cache_tId;

    public void readFrom(JceInputStream _is)
    {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // tId receives the object the read returns, cast back to UserId.
        this.tId = (UserId) _is.read(cache_tId, 0, false);
    }

    public void writeTo(JceOutputStream _os)
    {
        if (this.tId != null) {
            _os.write(this.tId, 0);
        }
    }

}
