/*
 * Carries a request to save a video record: a user id, a nested VideoBase, country, language,
 * description, counters and state codes. It converts to and from JCE under tags 0 to 13. Each
 * field has one tag used identically in readFrom and writeTo; both walk the tags in ascending
 * order, and display follows that same order. equals and hashCode compare all fourteen fields, so
 * they agree with each other. The static cache_tVideoBase is shared across instances and is
 * created the first time a request is read.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SaveGrapVideoReq extends JceStruct implements Cloneable {
    /**
     * This is shared by every instance and passed to the stream as the type template for tag 1. It
     * is allocated only when readFrom first finds it null.
     */
    public static VideoBase cache_tVideoBase;
    public int iAuditstate = 0;
    public int iCate = 0;
    public int iCommentNum = 0;
    public int iDownloadNum = 0;
    public int iFavorNum = 0;
    public int iIsaudited = 0;
    public int iShareNum = 0;
    public int iState = 0;
    public int iUploadSrc = 0;
    public long lUid = 0;
    public String sCountry = "";
    public String sDesc = "";
    public String sLanguage = "";
    /**
     * This is declared last but is tag 1 on the wire; the tag numbers in readFrom and writeTo fix
     * the layout.
     */
    public VideoBase tVideoBase = null;

    public SaveGrapVideoReq() {
    }

    /**
     * The parameters are in wire order: uid is tag 0, videoBase tag 1, and so on through uploadSrc
     * at tag 13. Keeping this order makes it easy to check against readFrom and writeTo.
     */
    public SaveGrapVideoReq(long uid, VideoBase videoBase, String country, String language, int favorNum, int commentNum, int shareNum, int downloadNum, String desc, int state, int auditState, int isAudited, int cate, int uploadSrc) {
        this.lUid = uid;
        this.tVideoBase = videoBase;
        this.sCountry = country;
        this.sLanguage = language;
        this.iFavorNum = favorNum;
        this.iCommentNum = commentNum;
        this.iShareNum = shareNum;
        this.iDownloadNum = downloadNum;
        this.sDesc = desc;
        this.iState = state;
        this.iAuditstate = auditState;
        this.iIsaudited = isAudited;
        this.iCate = cate;
        this.iUploadSrc = uploadSrc;
    }

    public String className() {
        return "VF.SaveGrapVideoReq";
    }

    @Override
    public Object clone() {
        try {
            // The copy is shallow, so it refers to the same VideoBase as the original. Changing
            // that nested object through one request is visible through the other.
            return (SaveGrapVideoReq) super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    @Override
    public void display(StringBuilder sb, int level) {
        // Output lists fields in tag order, starting with lUid, rather than in the alphabetical
        // declaration order.
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.lUid, "lUid");
        jceDisplayer.display(this.tVideoBase, "tVideoBase");
        jceDisplayer.display(this.sCountry, "sCountry");
        jceDisplayer.display(this.sLanguage, "sLanguage");
        jceDisplayer.display(this.iFavorNum, "iFavorNum");
        jceDisplayer.display(this.iCommentNum, "iCommentNum");
        jceDisplayer.display(this.iShareNum, "iShareNum");
        jceDisplayer.display(this.iDownloadNum, "iDownloadNum");
        jceDisplayer.display(this.sDesc, "sDesc");
        jceDisplayer.display(this.iState, "iState");
        jceDisplayer.display(this.iAuditstate, "iAuditstate");
        jceDisplayer.display(this.iIsaudited, "iIsaudited");
        jceDisplayer.display(this.iCate, "iCate");
        jceDisplayer.display(this.iUploadSrc, "iUploadSrc");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SaveGrapVideoReq saveGrapVideoReq = (SaveGrapVideoReq) obj;
        // The comparison stops at the first field that differs. Two requests are equal only if all
        // fourteen fields match, including the nested VideoBase as judged by JceUtil.equals.
        return JceUtil.equals(this.lUid, saveGrapVideoReq.lUid) && JceUtil.equals(this.tVideoBase, saveGrapVideoReq.tVideoBase) && JceUtil.equals(this.sCountry, saveGrapVideoReq.sCountry) && JceUtil.equals(this.sLanguage, saveGrapVideoReq.sLanguage) && JceUtil.equals(this.iFavorNum, saveGrapVideoReq.iFavorNum) && JceUtil.equals(this.iCommentNum, saveGrapVideoReq.iCommentNum) && JceUtil.equals(this.iShareNum, saveGrapVideoReq.iShareNum) && JceUtil.equals(this.iDownloadNum, saveGrapVideoReq.iDownloadNum) && JceUtil.equals(this.sDesc, saveGrapVideoReq.sDesc) && JceUtil.equals(this.iState, saveGrapVideoReq.iState) && JceUtil.equals(this.iAuditstate, saveGrapVideoReq.iAuditstate) && JceUtil.equals(this.iIsaudited, saveGrapVideoReq.iIsaudited) && JceUtil.equals(this.iCate, saveGrapVideoReq.iCate) && JceUtil.equals(this.iUploadSrc, saveGrapVideoReq.iUploadSrc);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.SaveGrapVideoReq";
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next element, starting from 1.
        // For example, two elements a and b give 961 + 31a + b; with fourteen elements, lUid's
        // hash carries the largest multiplier, 31^13.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.lUid), JceUtil.hashCode(this.tVideoBase), JceUtil.hashCode(this.sCountry), JceUtil.hashCode(this.sLanguage), JceUtil.hashCode(this.iFavorNum), JceUtil.hashCode(this.iCommentNum), JceUtil.hashCode(this.iShareNum), JceUtil.hashCode(this.iDownloadNum), JceUtil.hashCode(this.sDesc), JceUtil.hashCode(this.iState), JceUtil.hashCode(this.iAuditstate), JceUtil.hashCode(this.iIsaudited), JceUtil.hashCode(this.iCate), JceUtil.hashCode(this.iUploadSrc)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The reads go in ascending tag order, matching writeTo. The long takes its current value
        // as the fallback when tag 0 is missing.
        this.lUid = jceInputStream.read(this.lUid, 0, false);
        // The cache is created here, between tags 0 and 1, because it is first needed for tag 1.
        if (cache_tVideoBase == null) {
            cache_tVideoBase = new VideoBase();
        }
        this.tVideoBase = (VideoBase) jceInputStream.read(cache_tVideoBase, 1, false);
        this.sCountry = jceInputStream.readString(2, false);
        this.sLanguage = jceInputStream.readString(3, false);
        // Each counter and state int is optional and keeps its current value, 0 on a fresh object,
        // when its tag is missing from the message.
        this.iFavorNum = jceInputStream.read(this.iFavorNum, 4, false);
        this.iCommentNum = jceInputStream.read(this.iCommentNum, 5, false);
        this.iShareNum = jceInputStream.read(this.iShareNum, 6, false);
        this.iDownloadNum = jceInputStream.read(this.iDownloadNum, 7, false);
        this.sDesc = jceInputStream.readString(8, false);
        this.iState = jceInputStream.read(this.iState, 9, false);
        this.iAuditstate = jceInputStream.read(this.iAuditstate, 10, false);
        this.iIsaudited = jceInputStream.read(this.iIsaudited, 11, false);
        this.iCate = jceInputStream.read(this.iCate, 12, false);
        this.iUploadSrc = jceInputStream.read(this.iUploadSrc, 13, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Ten primitive fields (the long and nine ints) are always written. The VideoBase and the
        // three strings are written only when non-null.
        jceOutputStream.write(this.lUid, 0);
        VideoBase videoBase = this.tVideoBase;
        if (videoBase != null) {
            jceOutputStream.write(videoBase, 1);
        }
        String country = this.sCountry;
        if (country != null) {
            jceOutputStream.write(country, 2);
        }
        String language = this.sLanguage;
        if (language != null) {
            jceOutputStream.write(language, 3);
        }
        jceOutputStream.write(this.iFavorNum, 4);
        jceOutputStream.write(this.iCommentNum, 5);
        jceOutputStream.write(this.iShareNum, 6);
        jceOutputStream.write(this.iDownloadNum, 7);
        String desc = this.sDesc;
        // A null sDesc leaves tag 8 out of the message, so it sits between tags 7 and 9 with
        // nothing in its place.
        if (desc != null) {
            jceOutputStream.write(desc, 8);
        }
        jceOutputStream.write(this.iState, 9);
        jceOutputStream.write(this.iAuditstate, 10);
        jceOutputStream.write(this.iIsaudited, 11);
        jceOutputStream.write(this.iCate, 12);
        jceOutputStream.write(this.iUploadSrc, 13);
    }
}
