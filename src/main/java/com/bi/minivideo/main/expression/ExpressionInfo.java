/*
 * Serializable record of one expression sticker item, with Gson names set through @SerializedName
 * on most fields. String constants list the operation-type codes and int constants list the
 * download-state codes, which operationType and downloadState are meant to hold. chooseTime and
 * expandJsonObj have no annotation, so Gson maps them under their own field names. getEffectType
 * derives the effect category from the mType text, and toString prints most fields.
 */
package com.bi.minivideo.main.expression;

import com.bi.minivideo.main.camera.record.game.data.GroupExpandJson;
import com.bi.minivideo.main.camera.record.game.data.ItemExpandJson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpressionInfo implements Serializable {

    /**
     * Operation codes are strings and are not in numeric order: game is "5" while other is "3".
     */
    public final static String OPERATION_TYPE_ERROR = "0";
    public final static String OPERATION_TYPE_WITH_VOICE = "1";
    public final static String OPERATION_TYPE_CHANGE_VOICE = "2";
    public final static String OPERATION_TYPE_GAME = "5";
    public final static String OPERATION_TYPE_OTHER = "3";

    /**
     * States start at 1, the same value downloadState defaults to below, so a newly built item
     * reads as not yet downloaded.
     */
    public static final int STICKER_STATE_UNDOWNLOAD = 1;
    public static final int STICKER_STATE_DOWNLOADING = 2;
    public static final int STICKER_STATE_DOWNLOADED = 3;
    public static final int STICKER_STATE_PROCESSING = 4;
    public static final int STICKER_STATE_DOWNLOAD_ERROR = 5;

    public long chooseTime;

    @SerializedName("downloadProgress")
    public int downloadProgress;

    // 取值见 STICKER_STATE_*
    @SerializedName("downloadState")
    public int downloadState = 1;

    // 取值见 OPERATION_TYPE_*
    @SerializedName("operationType")
    public String operationType;


    /*炫酷的扩展字段*/
    @SerializedName("expandJson")
    public String mExpandJson;
    /**
     * Separate from mExpandJson: nothing in this class parses that string into this object.
     */
    public ItemExpandJson expandJsonObj;


    @SerializedName("filePath")
    public String filePath;


    @SerializedName("md5")
    public String md5;
    //品类标题：爆笑、帅呆、精灵....
    @SerializedName("mTitle")
    public String mTitle;

    @SerializedName("mImgId")
    public String mImgId;

    @SerializedName("mType")
    public String mType;

    @SerializedName("mThumbnailUrl")
    public String mThumbnailUrl;

    @SerializedName("mUrl")
    public String mUrl;

    @SerializedName("mTip")
    public String mTip;

    @SerializedName("topicName")
    public String mTopicName;

    @SerializedName("resourceType")
    public String mResourceType;

    /**
     * EFFECT is checked before MUSIC_MAGIC, so a value such as "MUSIC_MAGIC_EFFECT" maps to
     * EFFECT. Any other text also falls back to EFFECT, and a null mType throws
     * NullPointerException.
     */
    public GroupExpandJson.ExpressionType getEffectType (){
        if (mType.contains ("EFFECT")){
            return GroupExpandJson.ExpressionType.EFFECT ;
        }else if (mType.contains ("MUSIC_MAGIC")){
            return GroupExpandJson.ExpressionType.MUSIC_MAGIC ;
        }
        return GroupExpandJson.ExpressionType.EFFECT ;
    }
    @Override
    public String toString() {
        // Leaves out chooseTime, downloadProgress, mExpandJson and expandJsonObj; null fields
        // print as the text null.
        return "ExpressionInfo{"
                + "mTitle=" + mTitle
                + ", mImgId=" + mImgId
                + ", mType=" + mType
                + ", mThumbnailUrl=" + mThumbnailUrl
                + ", mUrl=" + mUrl
                + ", filePath=" + filePath
                + ", md5=" + md5
                + ", operationType=" + operationType
                + ", mTip=" + mTip
                + ",mTopicName=" + mTopicName
                + ",mResourceType=" + mResourceType
                + ", downloadState=" + downloadState
                + "}";
    }
}
