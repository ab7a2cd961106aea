/*
 * Request struct carrying a UserId, an integer type and a long lNextId, written as tags 0, 1 and 2
 * by writeTo and read back under the same tags by readFrom. A null tId is left out when writing,
 * while the two numbers are always written. equals and hashCode both cover all three fields, in
 * the same order.
 */
package com.bi.musicstore.music.ZCOMM;

import com.ai.fly.base.wup.ZCOMM.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MusicListReq extends JceStruct implements Cloneable
{
    public UserId tId = null;

    public int iType = 0;

    public long lNextId = 0L;

    public MusicListReq()
    {
    }

    public MusicListReq(UserId tId, int iType, long lNextId)
    {
        this.tId = tId;
        this.iType = iType;
        this.lNextId = lNextId;
    }

    public String className()
    {
        return "ZCOMM.MusicListReq";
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
        _ds.display(this.iType, "iType");
        _ds.display(this.lNextId, "lNextId");
    }

    public  boolean equals(Object o)
    {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        MusicListReq t = (MusicListReq) o;
        return (JceUtil.equals(this.tId, t.tId)
            && JceUtil.equals(this.iType, t.iType)
            && JceUtil.equals(this.lNextId, t.lNextId)
        );
    }

    public String fullClassName()
    {
        return "com.bi.musicstore.music.ZCOMM.MusicListReq";
    }

    public  int hashCode()
    {
        int[] result = new int[3];
        result[0] = JceUtil.hashCode(this.tId);
        result[1] = JceUtil.hashCode(this.iType);
        result[2] = JceUtil.hashCode(this.lNextId);
        return Arrays.hashCode(result);
    }
    /**
     * Created lazily on the first readFrom and then shared by every MusicListReq as the UserId
     * argument passed to the stream's read.
     */
    public static UserId cache_tId;

    public void readFrom(JceInputStream _is)
    {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // tId receives whatever object the read returns, cast back to UserId.
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        this.iType = _is.read(this.iType, 1, false);
        this.lNextId = _is.read(this.lNextId, 2, false);
    }

    public void writeTo(JceOutputStream _os)
    {
        if (this.tId != null) {
            _os.write(this.tId, 0);
        }
        _os.write(this.iType, 1);
        _os.write(this.lNextId, 2);
    }

}
