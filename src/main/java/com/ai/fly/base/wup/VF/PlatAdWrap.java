/*
 * Describes one platform ad entry as an id string plus three integer codes for platform, type and
 * style, and encodes it in JCE tagged form at tags 0 to 3. writeTo and readFrom must keep the same
 * tag order. equals and hashCode compare all four fields, so two wraps with the same id but a
 * different style are not equal.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PlatAdWrap extends JceStruct implements Cloneable {

    public String sAdsId = "";
    /**
     * 平台
     */
    public int iPlat = 0;
    /**
     * 广告类型
     */
    public int iType = 0;

    public int iStyle = 0;

    public PlatAdWrap() {
    }

    /**
     * No null check is made; a null sAdsId is accepted here and then omitted by writeTo.
     */
    public PlatAdWrap(String sAdsId, int iPlat, int iType, int iStyle) {
        this.sAdsId = sAdsId;
        this.iPlat = iPlat;
        this.iType = iType;
        this.iStyle = iStyle;
    }

    public String className() {
        return "VF.PlatAdWrap";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return o;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.sAdsId, "sAdsId");
        _ds.display(this.iPlat, "iPlat");
        _ds.display(this.iType, "iType");
        _ds.display(this.iStyle, "iStyle");
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlatAdWrap that = (PlatAdWrap) o;
        return JceUtil.equals(this.sAdsId, that.sAdsId) && JceUtil.equals(this.iPlat, that.iPlat) && JceUtil.equals(this.iType, that.iType) && JceUtil.equals(this.iStyle, that.iStyle);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.PlatAdWrap";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sAdsId), JceUtil.hashCode(this.iPlat), JceUtil.hashCode(this.iType), JceUtil.hashCode(this.iStyle)});
    }

    /**
     * Fields are read as optional; each integer keeps its present value when its tag is missing
     * from the stream.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.sAdsId = _is.readString(0, false);
        this.iPlat = _is.read(this.iPlat, 1, false);
        this.iType = _is.read(this.iType, 2, false);
        this.iStyle = _is.read(this.iStyle, 3, false);
    }

    /**
     * Only sAdsId can be skipped, when it is null; the three integers are always emitted, even
     * when zero.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.sAdsId) {
            _os.write(this.sAdsId, 0);
        }
        _os.write(this.iPlat, 1);
        _os.write(this.iType, 2);
        _os.write(this.iStyle, 3);
    }
}
