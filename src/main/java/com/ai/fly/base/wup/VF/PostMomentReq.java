/*
 * Encodes a nine-field request as a JCE struct at tags 0 to 8, mixing two strings, two ints, a
 * long and four nested structs (UserId, VideoBase, MusicInfo, MaterialInfo). readFrom decodes the
 * tags in ascending order, and just before each nested struct it builds that struct's shared
 * static template if the template is still missing. writeTo emits the same tags in the same order
 * and leaves out any reference field that is null. equals and hashCode both run over all nine
 * fields.
 */
package com.ai.fly.base.wup.VF;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class PostMomentReq extends JceStruct implements Cloneable {
    /**
     * Four static templates, one for each nested-struct tag (0, 4, 5 and 7). All instances share
     * them, and each is created only when readFrom first needs it.
     */
    public static UserId cache_tId;
    public static VideoBase cache_tVideo;
    public static MusicInfo cache_tMusic;
    public static MaterialInfo cache_tMaterialInfo;
    public UserId tId = null;
    public String sMaterialId = "";
    public int iType = 0;
    public int iUploadSrc = 0;
    public VideoBase tVideo = null;
    public MusicInfo tMusic = null;
    public String sMaterialType = "";
    public MaterialInfo tMaterialInfo = null;
    /**
     * Defaults to 0 and is written at tag 8 even when it has never been set.
     */
    public long lCompositeMomId = 0;

    public PostMomentReq() {
    }

    public PostMomentReq(UserId tId, String sMaterialId, int iType, int iUploadSrc, VideoBase tVideo, MusicInfo tMusic, String sMaterialType, MaterialInfo tMaterialInfo, long lCompositeMomId) {
        this.tId = tId;
        this.sMaterialId = sMaterialId;
        this.iType = iType;
        this.iUploadSrc = iUploadSrc;
        this.tVideo = tVideo;
        this.tMusic = tMusic;
        this.sMaterialType = sMaterialType;
        this.tMaterialInfo = tMaterialInfo;
        this.lCompositeMomId = lCompositeMomId;
    }

    public String className() {
        return "VF.PostMomentReq";
    }

    @Override
    public Object clone() {
        // Returns whatever super.clone produces, or null when super.clone throws
        // CloneNotSupportedException.
        Object cloned = null;

        try {
            cloned = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return cloned;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (this.getClass() != o.getClass()) {
            return false;
        } else {
            PostMomentReq other = (PostMomentReq) o;
            // Walks all nine fields in tag order and returns false at the first one that differs.
            return !JceUtil.equals(this.tId, other.tId) ? false : (!JceUtil.equals(this.sMaterialId, other.sMaterialId) ? false : (!JceUtil.equals(this.iType, other.iType) ? false : (!JceUtil.equals(this.iUploadSrc, other.iUploadSrc) ? false : (!JceUtil.equals(this.tVideo, other.tVideo) ? false : (!JceUtil.equals(this.tMusic, other.tMusic) ? false : (!JceUtil.equals(this.sMaterialType, other.sMaterialType) ? false : (!JceUtil.equals(this.tMaterialInfo, other.tMaterialInfo) ? false : JceUtil.equals(this.lCompositeMomId, other.lCompositeMomId))))))));
        }
    }

    public String fullClassName() {
        return "com.ai.fly.base.wup.VF.PostMomentReq";
    }

    @Override
    public int hashCode() {
        // Builds the hash from the same nine fields that equals compares, so two equal requests
        // always hash alike.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.sMaterialId), JceUtil.hashCode(this.iType),
                JceUtil.hashCode(this.iUploadSrc), JceUtil.hashCode(this.tVideo), JceUtil.hashCode(this.tMusic),
                JceUtil.hashCode(this.sMaterialType), JceUtil.hashCode(this.tMaterialInfo), JceUtil.hashCode(this.lCompositeMomId)});
    }

    @Override
    public void readFrom(JceInputStream stream) {
        // Each template is created just before its own read. If an earlier read throws, the
        // templates further down stay unbuilt until a later call reaches them.
        if (cache_tId == null) {
            cache_tId = new UserId();
        }

        this.tId = (UserId) stream.read(cache_tId, 0, false);
        this.sMaterialId = stream.readString(1, false);
        // The ints at tags 2 and 3 are stored as decoded, with no range check here.
        this.iType = stream.read(this.iType, 2, false);
        this.iUploadSrc = stream.read(this.iUploadSrc, 3, false);
        if (cache_tVideo == null) {
            cache_tVideo = new VideoBase();
        }

        this.tVideo = (VideoBase) stream.read(cache_tVideo, 4, false);
        if (cache_tMusic == null) {
            cache_tMusic = new MusicInfo();
        }

        this.tMusic = (MusicInfo) stream.read(cache_tMusic, 5, false);
        this.sMaterialType = stream.readString(6, false);
        if (cache_tMaterialInfo == null) {
            cache_tMaterialInfo = new MaterialInfo();
        }

        // The last nested struct sits at tag 7, and the long at tag 8 follows it. Both tags must
        // match writeTo.
        this.tMaterialInfo = (MaterialInfo) stream.read(cache_tMaterialInfo, 7, false);
        this.lCompositeMomId = stream.read(this.lCompositeMomId, 8, false);
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        // With only the default values set, the two strings are still written at tags 1 and 6
        // because they are not null. Tags 0, 4, 5 and 7 are skipped as null, and the ints at tags
        // 2 and 3 and the long at tag 8 are always written.
        if (this.tId != null) {
            stream.write(this.tId, 0);
        }

        if (this.sMaterialId != null) {
            stream.write(this.sMaterialId, 1);
        }

        // iType and iUploadSrc are written unconditionally, so a receiver always sees tags 2 and
        // 3.
        stream.write(this.iType, 2);
        stream.write(this.iUploadSrc, 3);
        if (this.tVideo != null) {
            stream.write(this.tVideo, 4);
        }

        if (this.tMusic != null) {
            stream.write(this.tMusic, 5);
        }

        if (this.sMaterialType != null) {
            stream.write(this.sMaterialType, 6);
        }

        if (this.tMaterialInfo != null) {
            stream.write(this.tMaterialInfo, 7);
        }

        stream.write(this.lCompositeMomId, 8);
    }

    @Override
    public void display(StringBuilder builder, int level) {
        // Appends all nine fields with their names at the given nesting level, in tag order.
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.tId, "tId");
        displayer.display(this.sMaterialId, "sMaterialId");
        displayer.display(this.iType, "iType");
        displayer.display(this.iUploadSrc, "iUploadSrc");
        displayer.display(this.tVideo, "tVideo");
        displayer.display(this.tMusic, "tMusic");
        displayer.display(this.sMaterialType, "sMaterialType");
        displayer.display(this.tMaterialInfo, "tMaterialInfo");
        displayer.display(this.lCompositeMomId, "lCompositeMomId");
    }
}
