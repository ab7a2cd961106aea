package com.yy.bi.videoeditor.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One input of a template, as the template's config file declares it.
 */
public class InputBean implements Serializable {

    @SerializedName("type")
    public String type;

    @SerializedName("path")
    public String path = "";

    @SerializedName("hair")
    public String hair;

    @SerializedName("clothes")
    public String clothes;

    @SerializedName("sky")
    public String sky;

    @SerializedName("need_segment_mask")
    public boolean needSegmentMask = false;

    @SerializedName("need_face")
    public boolean needFace;

    @SerializedName("comic")
    public String comic = null;

    @SerializedName("cartoon")
    public String cartoon = null;
}
