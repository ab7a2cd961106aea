/*
 * Serializable recommendation record that Gson fills from the JSON keys given by @SerializedName,
 * such as resourceId into resId and rec_push into recPush.
 */
package com.template.util.share;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecommendItem implements Serializable {
    @SerializedName("resourceId")
    public String resId;

    @SerializedName("coverId")
    public String coverId;

    @SerializedName("rec_push")
    public String recPush;

    @SerializedName("score")
    public float score;
    @SerializedName("post_time")
    public long postTime;

    @SerializedName("distance")
    public int distance;
    @SerializedName("cardOption")
    public CardOption cardOption;

    @Override
    public String toString() {
        // Prints only the three id-like fields, leaving out score, time, distance and cardOption.
        return "RecommendItem{" +
                "resId=" + resId +
                ", coverId=" + coverId +
                ", recPush=" + recPush +
                '}';
    }
}
