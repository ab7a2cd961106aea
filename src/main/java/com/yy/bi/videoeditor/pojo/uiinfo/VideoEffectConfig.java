package com.yy.bi.videoeditor.pojo.uiinfo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One clip of a template's video list; filePath is relative to the template's folder.
 */
@Keep
public class VideoEffectConfig implements Serializable {
    public String filePath;

    /** Whether the clip's own sound plays in the template. */
    public boolean audioEnable;

    /** Where the clip starts in the template, in ms. */
    @com.google.gson.annotations.SerializedName("beginTime")
    public long startTime;

    /** The clip's file as the recorder and the editor resolve it; filePath when the config is read. */
    public String videoPath;
}
