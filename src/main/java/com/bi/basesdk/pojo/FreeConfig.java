/*
 * Holds one int read from the JSON key watchMaterialVideo; it starts at zero, and the constructor
 * overwrites it with the value passed.
 */
package com.bi.basesdk.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class FreeConfig implements Serializable {

    @SerializedName("watchMaterialVideo")
    public int video = 0;

    public FreeConfig(int video) {
        this.video = video;
    }
}
