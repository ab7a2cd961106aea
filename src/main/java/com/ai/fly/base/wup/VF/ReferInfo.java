/*
 * Carries one referenced video's id, icon, play, download, favor, share and comment counts,
 * countdown, custom text and two URLs as a JCE struct that can be encoded to and decoded from a
 * tagged binary stream. writeTo emits each field under a fixed numeric tag from 0 to 10, and
 * readFrom reads the same tags back. Those tag numbers are the contract with whatever peer decodes
 * the bytes, so renumbering or reusing one breaks compatibility. equals and hashCode both cover
 * all eleven fields, and display renders them by name for debugging.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Every field is public and mutable, and the stream methods read and write them directly, so
 * nothing keeps the strings non-null beyond their empty-string defaults.
 */
public class ReferInfo extends JceStruct implements Cloneable {

    /**
     * 视频ID
     */
    public long lId = 0;

    /**
     * 图标
     */
    public String sIcon = "";

    /**
     * 播放次数
     */
    public int iPlayNum = 0;

    /**
     * 下载次数
     */
    public int iDownloadNum = 0;

    /**
     * 点赞次数
     */
    public int iFavorNum = 0;

    /**
     * 分享次数
     */
    public int iShareNum = 0;

    /**
     * 评论次数
     */
    public int iCommentNum = 0;

    /**
     * 倒计时
     */
    public int iCountDown = 0;

    /**
     * 自定义字段
     */
    public String sCustom = "";

    /**
     * 跳转URL
     */
    public String sJumpUrl = "";

    /**
     * 视频URL
     */
    public String sVideoUrl = "";

    /**
     * Leaves every field at its declared default: zero counts and empty strings. writeTo still
     * encodes all of them, because none is null.
     */
    public ReferInfo() {
    }

    /**
     * Assigns all eleven fields without checks; a null string passed here is later skipped by
     * writeTo instead of being encoded.
     */
    public ReferInfo(long lId, String sIcon, int iPlayNum, int iDownloadNum, int iFavorNum, int iShareNum, int iCommentNum, int iCountDown, String sCustom, String sJumpUrl, String sVideoUrl) {
        this.lId = lId;
        this.sIcon = sIcon;
        this.iPlayNum = iPlayNum;
        this.iDownloadNum = iDownloadNum;
        this.iFavorNum = iFavorNum;
        this.iShareNum = iShareNum;
        this.iCommentNum = iCommentNum;
        this.iCountDown = iCountDown;
        this.sCustom = sCustom;
        this.sJumpUrl = sJumpUrl;
        this.sVideoUrl = sVideoUrl;
    }

    /**
     * Short name with its "VF." prefix, whereas fullClassName returns the Java package path.
     */
    public String className() {
        return "VF.ReferInfo";
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // The class implements Cloneable, which lets super.clone() make the copy; if cloning
            // is refused, the catch leaves null as the result.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int level) {
        // Appends each field with its name to the caller's builder, in the same order as the wire
        // tags.
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(lId, "lId");
        _os.display(sIcon, "sIcon");
        _os.display(iPlayNum, "iPlayNum");
        _os.display(iDownloadNum, "iDownloadNum");
        _os.display(iFavorNum, "iFavorNum");
        _os.display(iShareNum, "iShareNum");
        _os.display(iCommentNum, "iCommentNum");
        _os.display(iCountDown, "iCountDown");
        _os.display(sCustom, "sCustom");
        _os.display(sJumpUrl, "sJumpUrl");
        _os.display(sVideoUrl, "sVideoUrl");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so an instance of a subclass never equals a ReferInfo,
        // even with identical fields.
        if (getClass() != obj.getClass())
            return false;
        ReferInfo other = (ReferInfo) obj;
        // All eleven fields must match, and the chain stops at the first difference.
        return
                JceUtil.equals(lId, other.lId) &&
                        JceUtil.equals(sIcon, other.sIcon) &&
                        JceUtil.equals(iPlayNum, other.iPlayNum) &&
                        JceUtil.equals(iDownloadNum, other.iDownloadNum) &&
                        JceUtil.equals(iFavorNum, other.iFavorNum) &&
                        JceUtil.equals(iShareNum, other.iShareNum) &&
                        JceUtil.equals(iCommentNum, other.iCommentNum) &&
                        JceUtil.equals(iCountDown, other.iCountDown) &&
                        JceUtil.equals(sCustom, other.sCustom) &&
                        JceUtil.equals(sJumpUrl, other.sJumpUrl) &&
                        JceUtil.equals(sVideoUrl, other.sVideoUrl);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.ReferInfo";
    }

    @Override
    public int hashCode() {
        // One slot per field in tag order. Arrays.hashCode folds the slots as result = 31*result +
        // slot, starting from 1, so the slot order changes the result. It covers the same fields
        // as equals, so equal objects hash alike.
        int[] hashCodes = new int[11];
        hashCodes[0] = JceUtil.hashCode(lId);
        hashCodes[1] = JceUtil.hashCode(sIcon);
        hashCodes[2] = JceUtil.hashCode(iPlayNum);
        hashCodes[3] = JceUtil.hashCode(iDownloadNum);
        hashCodes[4] = JceUtil.hashCode(iFavorNum);
        hashCodes[5] = JceUtil.hashCode(iShareNum);
        hashCodes[6] = JceUtil.hashCode(iCommentNum);
        hashCodes[7] = JceUtil.hashCode(iCountDown);
        hashCodes[8] = JceUtil.hashCode(sCustom);
        hashCodes[9] = JceUtil.hashCode(sJumpUrl);
        hashCodes[10] = JceUtil.hashCode(sVideoUrl);
        return Arrays.hashCode(hashCodes);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each numeric read passes the current value as its default, so a tag missing from the
        // stream leaves that field unchanged (0 on a fresh object). The false flag marks the tag
        // as optional.
        this.lId = _is.read(this.lId, 0, false);
        // Unlike the numeric reads, readString is given no fallback value, so the current string
        // is not offered as a default when tag 1 is absent.
        this.sIcon = _is.readString(1, false);
        this.iPlayNum = _is.read(this.iPlayNum, 2, false);
        this.iDownloadNum = _is.read(this.iDownloadNum, 3, false);
        this.iFavorNum = _is.read(this.iFavorNum, 4, false);
        this.iShareNum = _is.read(this.iShareNum, 5, false);
        this.iCommentNum = _is.read(this.iCommentNum, 6, false);
        this.iCountDown = _is.read(this.iCountDown, 7, false);
        this.sCustom = _is.readString(8, false);
        this.sJumpUrl = _is.readString(9, false);
        this.sVideoUrl = _is.readString(10, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.lId, 0);
        // A null string is skipped, so its tag is simply absent from the output; the declared
        // empty-string defaults are still written.
        if (null != this.sIcon) {
            _os.write(this.sIcon, 1);
        }
        // Primitive fields have no null case and are always written, zero included.
        _os.write(this.iPlayNum, 2);
        _os.write(this.iDownloadNum, 3);
        _os.write(this.iFavorNum, 4);
        _os.write(this.iShareNum, 5);
        _os.write(this.iCommentNum, 6);
        _os.write(this.iCountDown, 7);
        if (null != this.sCustom) {
            _os.write(this.sCustom, 8);
        }
        if (null != this.sJumpUrl) {
            _os.write(this.sJumpUrl, 9);
        }
        if (null != this.sVideoUrl) {
            _os.write(this.sVideoUrl, 10);
        }
    }
}
