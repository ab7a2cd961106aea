/*
 * Holds one operations ad entry (title, cover image, jump link, type, id, timestamp and a nested
 * referral record) and converts it to and from the JCE tagged binary format. writeTo emits each
 * field under a fixed tag from 0 to 6, and readFrom reads the same tags back. The two tag lists
 * must stay in step with each other and with any peer that shares this layout. equals, hashCode
 * and display all walk the same seven fields in the same order.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * 运营广告信息
 */
public class OperAdInfo extends JceStruct implements Cloneable {

    /**
     * 标题文本
     */
    public String sTitle = "";

    /**
     * 封面图
     */
    public String sCoverUrl = "";

    /**
     * 跳转链接
     */
    public String sJumpUrl = "";

    public int iType = 0;

    public long lId = 0L;

    public long lTimestamp = 0L;

    public ReferInfo tReferral = null;

    public OperAdInfo() {
    }

    /**
     * Stores the given references as they are; a null string or referral passed here is later left
     * out by writeTo rather than written.
     */
    public OperAdInfo(String sTitle, String sCoverUrl, String sJumpUrl, int iType, long lId, long lTimestamp, ReferInfo tReferral) {
        this.sTitle = sTitle;
        this.sCoverUrl = sCoverUrl;
        this.sJumpUrl = sJumpUrl;
        this.iType = iType;
        this.lId = lId;
        this.lTimestamp = lTimestamp;
        this.tReferral = tReferral;
    }

    public String className() {
        return "VF.OperAdInfo";
    }

    /**
     * Object.clone gives a shallow copy, so the clone shares the same tReferral object; because
     * the class implements Cloneable, the catch branch does not run and null is not returned in
     * practice.
     */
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
        _ds.display(this.sTitle, "sTitle");
        _ds.display(this.sCoverUrl, "sCoverUrl");
        _ds.display(this.sJumpUrl, "sJumpUrl");
        _ds.display(this.iType, "iType");
        _ds.display(this.lId, "lId");
        _ds.display(this.lTimestamp, "lTimestamp");
        _ds.display(this.tReferral, "tReferral");
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OperAdInfo that = (OperAdInfo) o;
        return JceUtil.equals(this.sTitle, that.sTitle) && JceUtil.equals(this.sCoverUrl, that.sCoverUrl) && JceUtil.equals(this.sJumpUrl, that.sJumpUrl) && JceUtil.equals(this.iType, that.iType) && JceUtil.equals(this.lId, that.lId) && JceUtil.equals(this.lTimestamp, that.lTimestamp) && JceUtil.equals(this.tReferral, that.tReferral);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.OperAdInfo";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sTitle), JceUtil.hashCode(this.sCoverUrl), JceUtil.hashCode(this.sJumpUrl), JceUtil.hashCode(this.iType), JceUtil.hashCode(this.lId), JceUtil.hashCode(this.lTimestamp), JceUtil.hashCode(this.tReferral)});
    }

    /**
     * Every field is read as optional; for the three numbers, the current value is passed in as
     * the fallback used when the tag is absent.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.sTitle = _is.readString(0, false);
        this.sCoverUrl = _is.readString(1, false);
        this.sJumpUrl = _is.readString(2, false);
        this.iType = _is.read(this.iType, 3, false);
        this.lId = _is.read(this.lId, 4, false);
        this.lTimestamp = _is.read(this.lTimestamp, 5, false);
        // The cached ReferInfo only tells the stream which struct type to decode at tag 6; it is
        // created on the first read and then shared by all instances.
        if (null == cache_tReferral) {
            cache_tReferral = new ReferInfo();
        }
        this.tReferral = (ReferInfo) _is.read(cache_tReferral, 6, false);
    }

    /**
     * Null reference fields are skipped, so their tags are missing from the output, while the
     * three numbers are always written, even when zero.
     */
    public void writeTo(JceOutputStream _os) {
        if (null != this.sTitle) {
            _os.write(this.sTitle, 0);
        }
        if (null != this.sCoverUrl) {
            _os.write(this.sCoverUrl, 1);
        }
        if (null != this.sJumpUrl) {
            _os.write(this.sJumpUrl, 2);
        }
        _os.write(this.iType, 3);
        _os.write(this.lId, 4);
        _os.write(this.lTimestamp, 5);
        if (null != this.tReferral) {
            _os.write(this.tReferral, 6);
        }
    }

    public static ReferInfo cache_tReferral;
}
