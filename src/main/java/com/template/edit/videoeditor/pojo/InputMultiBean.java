/*
 * Holds one entry of a multi-select input, either read by Gson or built by InputBean.getMultiPath
 * from an older path string. The constructor sets every field, except that a null autoScaleType
 * leaves the fillBlur default in place. pathExtension() derives and caches the file ending of path
 * in the same way that InputBean does.
 */
package com.template.edit.videoeditor.pojo;

import com.google.gson.annotations.SerializedName;
import com.template.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class InputMultiBean implements Serializable {

    @SerializedName("path")
    public String path;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("autoScaleFit")
    public boolean autoScaleFit;

    @SerializedName("autoScaleType")
    public String autoScaleType = "fillBlur";

    @SerializedName("need_face")
    public boolean needFace;

    @SerializedName("mask")
    public String mask;

    @SerializedName("maxLength")
    public int maxLength;

    @SerializedName("aspectRatioType")
    public int aspectRatioType;//1 原图比例，2 1:1 ,3 3:4,4 竖屏比例

    @SerializedName("multi_venus_segment")
    public List<InputVenusBean> multiVenusSegment;

    @SerializedName("maskBg")
    public String maskBg;

    public InputMultiBean(String path, int width, int height, boolean autoScaleFit, String autoScaleType, boolean needFace, String mask, int maxLength,
                          int aspectRatioType, List<InputVenusBean> multiVenusSegment) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.autoScaleFit = autoScaleFit;
        // A null keeps "fillBlur"; InputBean.getMultiPath passes null and relies on this.
        if (autoScaleType != null)
            this.autoScaleType = autoScaleType;
        this.needFace = needFace;
        this.mask = mask;
        this.maxLength = maxLength;
        this.aspectRatioType = aspectRatioType;
        this.multiVenusSegment = multiVenusSegment;
    }

    public String pathExtension = null;

    public String pathExtension() {
        // The value is cached on the first success and is not refreshed if path changes later. For
        // example, "dir/clip.v2.mp4" gives ".mp4". A name with no dot returns null and is worked
        // out again on the next call.
        if (pathExtension == null && !StringUtil.isEmpty(path)) {
            String fileName = path.substring(path.lastIndexOf('/') + 1);
            String[] pathArr = fileName.split("\\.");
            if (pathArr.length > 1) {
                pathExtension = "." + pathArr[pathArr.length - 1];
            }
        }
        return pathExtension;
    }

}
