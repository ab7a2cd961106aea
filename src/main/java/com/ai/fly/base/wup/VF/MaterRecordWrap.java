/*
 * Packs six fields into a JCE struct: three longs (lId, lUid, lMakeTime) and three strings, tagged
 * 0 to 5 in declaration order. writeTo always emits the longs at tags 0, 1 and 5 and emits a
 * string only when it is non-null. readFrom reads the same tags back in the same order. equals and
 * hashCode both span all six fields.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MaterRecordWrap extends JceStruct implements Cloneable {

    public long lId = 0;

    public long lUid = 0;

    public String sMatId = "";

    public String sMatName = "";

    public String sMatPic = "";

    public long lMakeTime = 0;

    public MaterRecordWrap() {
    }

    public MaterRecordWrap(long lId, long lUid, String sMatId, String sMatName, String sMatPic, long lMakeTime) {
        this.lId = lId;
        this.lUid = lUid;
        this.sMatId = sMatId;
        this.sMatName = sMatName;
        this.sMatPic = sMatPic;
        this.lMakeTime = lMakeTime;
    }

    public String className() {
        return "VF.MaterRecordWrap";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ignore) {
        }
        return o;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lId, "lId");
        _ds.display(this.lUid, "lUid");
        _ds.display(this.sMatId, "sMatId");
        _ds.display(this.sMatName, "sMatName");
        _ds.display(this.sMatPic, "sMatPic");
        _ds.display(this.lMakeTime, "lMakeTime");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        MaterRecordWrap other = (MaterRecordWrap) obj;
        // Every field takes part, so two records with the same lId but different names or times
        // are not equal.
        return (JceUtil.equals(this.lId, other.lId) && JceUtil.equals(this.lUid, other.lUid)
                && JceUtil.equals(this.sMatId, other.sMatId) && JceUtil.equals(this.sMatName, other.sMatName)
                && JceUtil.equals(this.sMatPic, other.sMatPic) && JceUtil.equals(this.lMakeTime, other.lMakeTime));
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.MaterRecordWrap";
    }

    @Override
    public int hashCode() {
        // Each field is first reduced to an int by JceUtil.hashCode, then the six ints are folded
        // left to right as result = 31 * result + h, starting from 1.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.lId), JceUtil.hashCode(this.lUid),
                JceUtil.hashCode(this.sMatId), JceUtil.hashCode(this.sMatName), JceUtil.hashCode(this.sMatPic),
                JceUtil.hashCode(this.lMakeTime)});
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Longs pass their current value as the fallback for a missing tag, while strings are read
        // with readString.
        this.lId = _is.read(this.lId, 0, false);
        this.lUid = _is.read(this.lUid, 1, false);
        this.sMatId = _is.readString(2, false);
        this.sMatName = _is.readString(3, false);
        this.sMatPic = _is.readString(4, false);
        this.lMakeTime = _is.read(this.lMakeTime, 5, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The longs are written unconditionally, so tags 0, 1 and 5 are present even in a
        // default-constructed record.
        _os.write(this.lId, 0);
        _os.write(this.lUid, 1);
        if (null != this.sMatId) {
            _os.write(this.sMatId, 2);
        }
        if (null != this.sMatName) {
            _os.write(this.sMatName, 3);
        }
        if (null != this.sMatPic) {
            _os.write(this.sMatPic, 4);
        }
        _os.write(this.lMakeTime, 5);
    }
}
