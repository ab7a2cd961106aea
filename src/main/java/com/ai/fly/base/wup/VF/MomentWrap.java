/*
 * Represents one feed entry, made of ids, counters, three strings and six nested structs,
 * serialized as JCE fields tagged 0 to 19. readFrom and writeTo walk the tags in ascending order.
 * display, equals and hashCode cover the same twenty fields in that order. A new field therefore
 * needs tag 20 and an update to all of these and to the full constructor. getItemType exposes
 * iWrapType so a list adapter can pick a layout per entry. Nested struct fields are decoded
 * through static prototype instances that are created on first read and shared by all MomentWrap
 * objects.
 */
package com.ai.fly.base.wup.VF;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Implementing MultiItemEntity lets a multi-type list adapter ask each entry for its view type.
 */
public class MomentWrap extends JceStruct implements MultiItemEntity, Cloneable {
    /**
     * Prototype instances handed to the reader, one for each nested struct tag (4, 5, 6, 15, 17
     * and 19); each is created the first time readFrom reaches it.
     */
    public static MaterialInfo cache_tMaterialInfo;
    public static MusicInfo cache_tMusic;
    public static OperAdInfo cache_tOperAd;
    public static PlatAdWrap cache_tPlatAd;
    public static MomUserInfo cache_tUserInfo;
    public static VideoBase cache_tVideo;
    public int iCommentNum = 0;
    public int iDownloadNum = 0;
    public int iFavorNum = 0;
    public int iOperate = 0;
    public int iPlayNum = 0;
    public int iShareNum = 0;
    public int iType = 0;
    public int iViewNum = 0;
    /**
     * Sent as tag 14 and returned by getItemType, so this value also decides the list item type.
     */
    public int iWrapType = 0;
    public long lMomId = 0;
    public long lUid = 0;
    public String sGuid = "";
    public String sMaterialId = "";
    public String sMaterialType = "";
    public MaterialInfo tMaterialInfo = null;
    public MusicInfo tMusic = null;
    public OperAdInfo tOperAd = null;
    public PlatAdWrap tPlatAd = null;
    public MomUserInfo tUserInfo = null;
    public VideoBase tVideo = null;

    public String className() {
        return "VF.MomentWrap";
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ignored) {
            return null;
        }
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(stringBuilder, level);
        jceDisplayer.display(this.lMomId, "lMomId");
        jceDisplayer.display(this.lUid, "lUid");
        jceDisplayer.display(this.iType, "iType");
        jceDisplayer.display(this.sMaterialId, "sMaterialId");
        jceDisplayer.display((JceStruct) this.tVideo, "tVideo");
        jceDisplayer.display((JceStruct) this.tMusic, "tMusic");
        jceDisplayer.display((JceStruct) this.tUserInfo, "tUserInfo");
        jceDisplayer.display(this.iPlayNum, "iPlayNum");
        jceDisplayer.display(this.sMaterialType, "sMaterialType");
        jceDisplayer.display(this.iViewNum, "iViewNum");
        jceDisplayer.display(this.iFavorNum, "iFavorNum");
        jceDisplayer.display(this.iShareNum, "iShareNum");
        jceDisplayer.display(this.iCommentNum, "iCommentNum");
        jceDisplayer.display(this.iOperate, "iOperate");
        jceDisplayer.display(this.iWrapType, "iWrapType");
        jceDisplayer.display((JceStruct) this.tOperAd, "tOperAd");
        jceDisplayer.display(this.iDownloadNum, "iDownloadNum");
        jceDisplayer.display((JceStruct) this.tMaterialInfo, "tMaterialInfo");
        jceDisplayer.display(this.sGuid, "sGuid");
        jceDisplayer.display((JceStruct) this.tPlatAd, "tPlatAd");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MomentWrap momentWrap = (MomentWrap) obj;
        // Each field is compared through JceUtil, in the same order as display, and the chain
        // stops at the first field that differs.
        return JceUtil.equals(this.lMomId, momentWrap.lMomId) && JceUtil.equals(this.lUid, momentWrap.lUid) && JceUtil.equals(this.iType, momentWrap.iType) && JceUtil.equals(this.sMaterialId, momentWrap.sMaterialId) && JceUtil.equals(this.tVideo, momentWrap.tVideo) && JceUtil.equals(this.tMusic, momentWrap.tMusic) && JceUtil.equals(this.tUserInfo, momentWrap.tUserInfo) && JceUtil.equals(this.iPlayNum, momentWrap.iPlayNum) && JceUtil.equals(this.sMaterialType, momentWrap.sMaterialType) && JceUtil.equals(this.iViewNum, momentWrap.iViewNum) && JceUtil.equals(this.iFavorNum, momentWrap.iFavorNum) && JceUtil.equals(this.iShareNum, momentWrap.iShareNum) && JceUtil.equals(this.iCommentNum, momentWrap.iCommentNum) && JceUtil.equals(this.iOperate, momentWrap.iOperate) && JceUtil.equals(this.iWrapType, momentWrap.iWrapType) && JceUtil.equals(this.tOperAd, momentWrap.tOperAd) && JceUtil.equals(this.iDownloadNum, momentWrap.iDownloadNum) && JceUtil.equals(this.tMaterialInfo, momentWrap.tMaterialInfo) && JceUtil.equals(this.sGuid, momentWrap.sGuid) && JceUtil.equals(this.tPlatAd, momentWrap.tPlatAd);
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.MomentWrap";
    }

    @Override
    public int getItemType() {
        return this.iWrapType;
    }

    @Override
    public int hashCode() {
        // Uses the same twenty fields as equals, so equal entries hash alike. Arrays.hashCode
        // folds the values in order, so swapping two field values changes the hash.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.lMomId), JceUtil.hashCode(this.lUid), JceUtil.hashCode(this.iType), JceUtil.hashCode(this.sMaterialId), JceUtil.hashCode(this.tVideo), JceUtil.hashCode(this.tMusic), JceUtil.hashCode(this.tUserInfo), JceUtil.hashCode(this.iPlayNum), JceUtil.hashCode(this.sMaterialType), JceUtil.hashCode(this.iViewNum), JceUtil.hashCode(this.iFavorNum), JceUtil.hashCode(this.iShareNum), JceUtil.hashCode(this.iCommentNum), JceUtil.hashCode(this.iOperate), JceUtil.hashCode(this.iWrapType), JceUtil.hashCode(this.tOperAd), JceUtil.hashCode(this.iDownloadNum), JceUtil.hashCode(this.tMaterialInfo), JceUtil.hashCode(this.sGuid), JceUtil.hashCode(this.tPlatAd)});
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Every field is read as optional, so a partial stream still decodes. Primitives fall back
        // to their current values; for example, a fresh instance keeps 0 for any missing counter.
        this.lMomId = jceInputStream.read(this.lMomId, 0, false);
        this.lUid = jceInputStream.read(this.lUid, 1, false);
        this.iType = jceInputStream.read(this.iType, 2, false);
        this.sMaterialId = jceInputStream.readString(3, false);
        if (cache_tVideo == null) {
            cache_tVideo = new VideoBase();
        }

        // The prototype serves only as a type template; the struct the reader returns is what ends
        // up in tVideo, and the same holds for the other nested fields below.
        this.tVideo = (VideoBase) jceInputStream.read((JceStruct) cache_tVideo, 4, false);
        if (cache_tMusic == null) {
            cache_tMusic = new MusicInfo();
        }

        this.tMusic = (MusicInfo) jceInputStream.read((JceStruct) cache_tMusic, 5, false);
        if (cache_tUserInfo == null) {
            cache_tUserInfo = new MomUserInfo();
        }

        this.tUserInfo = (MomUserInfo) jceInputStream.read((JceStruct) cache_tUserInfo, 6, false);
        this.iPlayNum = jceInputStream.read(this.iPlayNum, 7, false);
        this.sMaterialType = jceInputStream.readString(8, false);
        this.iViewNum = jceInputStream.read(this.iViewNum, 9, false);
        this.iFavorNum = jceInputStream.read(this.iFavorNum, 10, false);
        this.iShareNum = jceInputStream.read(this.iShareNum, 11, false);
        this.iCommentNum = jceInputStream.read(this.iCommentNum, 12, false);
        this.iOperate = jceInputStream.read(this.iOperate, 13, false);
        // Tag 14 sets the value getItemType reports, so a stream missing it leaves the entry at
        // its previous type.
        this.iWrapType = jceInputStream.read(this.iWrapType, 14, false);
        if (cache_tOperAd == null) {
            cache_tOperAd = new OperAdInfo();
        }

        this.tOperAd = (OperAdInfo) jceInputStream.read((JceStruct) cache_tOperAd, 15, false);
        this.iDownloadNum = jceInputStream.read(this.iDownloadNum, 16, false);
        if (cache_tMaterialInfo == null) {
            cache_tMaterialInfo = new MaterialInfo();
        }

        this.tMaterialInfo = (MaterialInfo) jceInputStream.read((JceStruct) cache_tMaterialInfo, 17, false);
        this.sGuid = jceInputStream.readString(18, false);
        if (cache_tPlatAd == null) {
            cache_tPlatAd = new PlatAdWrap();
        }

        this.tPlatAd = (PlatAdWrap) jceInputStream.read((JceStruct) cache_tPlatAd, 19, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Tags 0 to 2 and all counters are written unconditionally; any string or nested struct
        // that is null is left out of the stream.
        jceOutputStream.write(this.lMomId, 0);
        jceOutputStream.write(this.lUid, 1);
        jceOutputStream.write(this.iType, 2);
        String sMaterialId = this.sMaterialId;
        if (sMaterialId != null) {
            jceOutputStream.write(sMaterialId, 3);
        }
        // A null tVideo is encoded by leaving out tag 4, which the optional read in readFrom
        // accepts.
        VideoBase videoBase = this.tVideo;
        if (videoBase != null) {
            jceOutputStream.write((JceStruct) videoBase, 4);
        }
        MusicInfo musicInfo = this.tMusic;
        if (musicInfo != null) {
            jceOutputStream.write((JceStruct) musicInfo, 5);
        }
        MomUserInfo momUserInfo = this.tUserInfo;
        if (momUserInfo != null) {
            jceOutputStream.write((JceStruct) momUserInfo, 6);
        }
        jceOutputStream.write(this.iPlayNum, 7);
        String sMaterialType = this.sMaterialType;
        if (sMaterialType != null) {
            jceOutputStream.write(sMaterialType, 8);
        }
        jceOutputStream.write(this.iViewNum, 9);
        jceOutputStream.write(this.iFavorNum, 10);
        jceOutputStream.write(this.iShareNum, 11);
        jceOutputStream.write(this.iCommentNum, 12);
        jceOutputStream.write(this.iOperate, 13);
        jceOutputStream.write(this.iWrapType, 14);
        OperAdInfo operAdInfo = this.tOperAd;
        if (operAdInfo != null) {
            jceOutputStream.write((JceStruct) operAdInfo, 15);
        }
        jceOutputStream.write(this.iDownloadNum, 16);
        MaterialInfo materialInfo = this.tMaterialInfo;
        if (materialInfo != null) {
            jceOutputStream.write((JceStruct) materialInfo, 17);
        }
        String sGuid = this.sGuid;
        if (sGuid != null) {
            jceOutputStream.write(sGuid, 18);
        }
        PlatAdWrap platAdWrap = this.tPlatAd;
        if (platAdWrap != null) {
            jceOutputStream.write((JceStruct) platAdWrap, 19);
        }
    }

    public MomentWrap() {
    }

    /**
     * Full constructor taking every field in tag order 0 to 19. Arguments are stored as given, and
     * strings or structs passed as null are later skipped by writeTo.
     */
    public MomentWrap(long lMomId, long lUid, int iType, String sMaterialId, VideoBase tVideo, MusicInfo tMusic, MomUserInfo tUserInfo, int iPlayNum, String sMaterialType, int iViewNum, int iFavorNum, int iShareNum, int iCommentNum, int iOperate, int iWrapType, OperAdInfo tOperAd, int iDownloadNum, MaterialInfo tMaterialInfo, String sGuid, PlatAdWrap tPlatAd) {
        this.lMomId = lMomId;
        this.lUid = lUid;
        this.iType = iType;
        this.sMaterialId = sMaterialId;
        this.tVideo = tVideo;
        this.tMusic = tMusic;
        this.tUserInfo = tUserInfo;
        this.iPlayNum = iPlayNum;
        this.sMaterialType = sMaterialType;
        this.iViewNum = iViewNum;
        this.iFavorNum = iFavorNum;
        this.iShareNum = iShareNum;
        this.iCommentNum = iCommentNum;
        this.iOperate = iOperate;
        this.iWrapType = iWrapType;
        this.tOperAd = tOperAd;
        this.iDownloadNum = iDownloadNum;
        this.tMaterialInfo = tMaterialInfo;
        this.sGuid = sGuid;
        this.tPlatAd = tPlatAd;
    }
}
