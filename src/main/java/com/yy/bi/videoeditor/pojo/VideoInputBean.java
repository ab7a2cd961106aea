package com.yy.bi.videoeditor.pojo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * What a template video takes in.
 */
@Keep
public class VideoInputBean implements Serializable {
    /** The template's video, relative to its resource folder. */
    public String videoPath;
    /** The template's effect, relative to its resource folder. */
    public String videoEffect;
    /** The effects of a multi-video template, in order; used instead of or besides videoEffect. */
    public java.util.List<String> multiVideoEffect;
}
