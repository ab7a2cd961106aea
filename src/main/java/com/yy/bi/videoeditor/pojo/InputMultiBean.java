/*
 * Holds the settings of one editor input as a serializable record whose fields Gson maps from
 * snake_case and camelCase keys. It is built by copying an InputBean or from explicit values, and
 * one form also takes a list of InputVenusBean segments. The helper methods turn the int flags
 * show_ad and num_of_lock into yes/no answers and combine need_face with the cartoon value to
 * decide face detection. pathExtension() derives the file extension from path lazily and keeps it
 * in a private cache field.
 */
package com.yy.bi.videoeditor.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import lib.core.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InputMultiBean implements Serializable {

    @SerializedName("path")
    public String path = "";

    @SerializedName("width")
    public int width = 0;

    @SerializedName("height")
    public int height = 0;

    @SerializedName("multi_venus_segment")
    public List<InputVenusBean> multiVenusSegment;

    @SerializedName("mask")
    public String mask = "";

    @SerializedName("autoScaleFit")
    public boolean autoScaleFit = false;

    /**
     * This default stays in place when either value constructor receives a null autoScaleType.
     */
    @SerializedName("autoScaleType")
    public String autoScaleType = "fillBlur";

    /**
     * 最大处理长度
     */
    @SerializedName("maxLength")
    public int maxLength = 0;

    /**
     * 原始图片宽高比类型
     */
    @SerializedName("aspectRatioType")
    public int aspectRatioType = 3;

    @SerializedName("need_segment_mask")
    public boolean needSegmentMask = false;
    @SerializedName("maskBg")
    public String maskBg;

    @SerializedName("cartoon")
    public String cartoon = null;

    @SerializedName("comic")
    public String comic = null;

    @SerializedName("show_ad")
    public int showAd = 0;


    @SerializedName("ai_tasks")
    public List<AITask> aiTasks = new ArrayList<>();

    @SerializedName("num_of_lock")
    public int numOfLock = 0;
    @SerializedName("need_face")
    public boolean needFace;

    public String selectDataJson = null;

    public boolean needFaceDetection = false;

    /**
     * Only the exact value 1 counts, so 0, 2 or any other number gives false.
     */
    public boolean haveNumLock(){
        return numOfLock == 1;
    }

    public boolean isNeedFaceDetection() {
        return needFaceDetection;
    }

    /**
     * True when need_face is set or cartoon is non-empty; the separate needFaceDetection flag read
     * by isNeedFaceDetection is not consulted here.
     */
    public boolean needFaceDetect(){
        return needFace || !TextUtils.isEmpty(cartoon);
    }

    /**
     * As with the lock flag, only the value 1 turns the ad on.
     */
    public boolean needShowAd() {
        return showAd == 1;
    }

    /**
     * Copies field by field from an InputBean; multiVenusSegment is not copied and stays null, and
     * aiTasks is assigned the same list reference, so both beans share one list.
     */
    public InputMultiBean(InputBean inputBean) {
        path = inputBean.path;
        width = inputBean.width;
        height = inputBean.height;
        autoScaleFit = inputBean.autoScaleFit;
        autoScaleType = inputBean.autoScaleType;
        needFace = inputBean.needFace;
        mask = inputBean.mask;
        maxLength = inputBean.maxLength;
        aspectRatioType = inputBean.aspectRatioType;
        needSegmentMask = inputBean.needSegmentMask;
        comic = inputBean.comic;
        cartoon = inputBean.cartoon;
        showAd = inputBean.showAd;
        aiTasks = inputBean.aiTasks;
        numOfLock = inputBean.numOfLock;
        needFaceDetection = inputBean.needFaceDetection;
        selectDataJson = inputBean.selectDataJson;
    }

    /**
     * Leaves multiVenusSegment null and aiTasks as a new empty list; needSegmentMask, cartoon,
     * comic, showAd and numOfLock keep their defaults.
     */
    public InputMultiBean(String input, int width, int height, boolean autoScaleFit, String autoScaleType, boolean needFace, String mask, int maxLength, int aspectRatioType, String selectDataJson) {
        if (autoScaleType != null) {
            this.autoScaleType = autoScaleType;
        }
        this.path = input;
        this.width = width;
        this.height = height;
        this.autoScaleFit = autoScaleFit;
        this.aspectRatioType = aspectRatioType;
        this.needFace = needFace;
        this.mask = mask;
        this.maxLength = maxLength;
        this.selectDataJson = selectDataJson;
    }

    /**
     * Same as the form above, but also stores the given segment list; the list reference is kept,
     * not duplicated.
     */
    public InputMultiBean(String input, int width, int height, boolean autoScaleFit, String autoScaleType, boolean needFace, String mask, int maxLength, int aspectRatioType, List<InputVenusBean> multiVenusSegment, String selectDataJson) {
        this.path = input;
        this.width = width;
        this.height = height;
        this.autoScaleFit = autoScaleFit;
        if(autoScaleType != null) {
            this.autoScaleType = autoScaleType;
        }
        this.needFace = needFace;
        this.mask = mask;
        this.maxLength = maxLength;
        this.aspectRatioType = aspectRatioType;
        this.multiVenusSegment = multiVenusSegment;
        this.selectDataJson = selectDataJson;
    }

    private String pathExtension = null;
    /**
     * Returns the text after the file name's last dot, with the dot kept: "a/clip.mp4" gives
     * ".mp4". The result is cached once found. A name with no dot returns null and is parsed
     * again on every call.
     */
    public String pathExtension() {
        if (pathExtension == null && !StringUtils.isEmpty(path)) {
            // Only the part after the last '/' is split, so "a.b/clip" yields no extension, and
            // "clip." also yields none because split drops the trailing empty piece.
            String[] arr = path.substring(path.lastIndexOf('/') + 1).split("\\.");
            if (arr.length > 1) {
                pathExtension = "." + arr[arr.length - 1];
            }
        }
        return pathExtension;
    }

    /**
     * AITask is an inner, non-static class, so each instance belongs to an enclosing
     * InputMultiBean; copy() creates the new task under the same enclosing bean.
     */
    public class AITask implements Serializable, Cloneable {
        @SerializedName("server_input_cfg")
        public InputBean.ServerInputCfg serverInputCfg;
        @SerializedName("server_output_cfg")
        public InputBean.ServerOutputCfg serverOutputCfg;

        /**
         * Deep copy built by calling copy() on both configs; both must be non-null or a
         * NullPointerException is thrown.
         */
        public AITask copy(){
            AITask aiTask = new AITask();
            aiTask.serverInputCfg = this.serverInputCfg.copy();
            aiTask.serverOutputCfg = this.serverOutputCfg.copy();
            return aiTask;
        }

    }

}
