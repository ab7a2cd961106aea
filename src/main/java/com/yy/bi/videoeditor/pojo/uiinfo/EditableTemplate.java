package com.yy.bi.videoeditor.pojo.uiinfo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What the user may change of a template's layer.
 */
@Keep
public class EditableTemplate implements Serializable {

    /** 1 keeps the layer where the template puts it. */
    @SerializedName("positionFixed")
    public int positionFixed;
}
