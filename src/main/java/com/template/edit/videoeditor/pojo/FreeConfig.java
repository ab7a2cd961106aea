/*
 * Holds one int that Gson reads from the watchMaterialVideo key, which the constructor can also
 * set directly.
 */
package com.template.edit.videoeditor.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FreeConfig implements Serializable {

    @SerializedName("watchMaterialVideo")
    public int video = 0;

    public FreeConfig(int video) {
        this.video = video;
    }
}
