package com.yy.bi.videoeditor.pojo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * What a template video puts out.
 */
@Keep
public class VideoOutputBean implements Serializable {
    /** The export's video bitrate, in bit/s. */
    public int bps;
}
