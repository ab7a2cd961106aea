/*
 * Describes one segmentation request. It holds the segment type, which is compared against the
 * VENUS_* names, along with its source, its size and optional animation file paths. venusConfig()
 * turns the type and size into a VenusConfigs.VenusConfig.
 */
package com.template.edit.videoeditor.pojo;

import com.google.gson.annotations.SerializedName;

import com.venus.VenusConfigs;

import java.io.Serializable;

public class InputVenusBean implements Serializable {

    public static final String VENUS_SKY = "sky";
    public static final String VENUS_ARM = "arm";
    public static final String VENUS_PLAM = "plam";
    public static final String VENUS_CLOTHES = "clothes";
    public static final String VENUS_HAIR = "hair";
    public static final String VENUS_HEAD = "head";
    public static final String VENUS_BACKGROUND = "background";

    @SerializedName("venus_segment_type")
    public String venusSegmentType = "background";

    @SerializedName("venus_segment")
    public String venusSegment;

    @SerializedName("width")
    public int width = 0;

    @SerializedName("height")
    public int height = 0;

    @SerializedName("venus_of_path")
    public String venusOfPath; //对应的ofanim文件的路径。如天空有ofanim文件路径

    @SerializedName("sky_ofanim")
    public String skyOfanim;

    /**
     * Leaves width and height at 0 and venusOfPath null; InputBean.getMultiVenusSegment builds
     * entries this way from its single fields.
     */
    public InputVenusBean(String venusSegment, String venusSegmentType, String ofanim) {
        this.venusSegment = venusSegment;
        this.venusSegmentType = venusSegmentType;
        this.skyOfanim = ofanim;
    }

    public VenusConfigs.VenusConfig venusConfig() {
        // Makes a new object on each call from the current type, width and height; venusSegment
        // and the animation paths are not passed on.
        return new VenusConfigs.VenusConfig(venusSegmentType, width, height);
    }

}
