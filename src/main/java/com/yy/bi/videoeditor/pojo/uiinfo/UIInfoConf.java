package com.yy.bi.videoeditor.pojo.uiinfo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A template's UI config: how its editable layer sits on the video.
 */
@Keep
public class UIInfoConf implements Serializable {

    /** Layer width as a share of the edit area's width. */
    @SerializedName("width")
    public double width;

    /** Layer width divided by its height. */
    @SerializedName("aspect")
    public double aspect;

    @SerializedName("editableTemplate")
    public EditableTemplate editableTemplate;
}
