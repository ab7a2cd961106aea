package com.yy.bi.videoeditor.bean;

/**
 * A template's video edit; here the kinds of video that its effect plays.
 */
public class VideoEditBean {

    public enum VideoType {
        /** The template's clips, one after another. */
        VIDEO_LIST,
        /** The template's clips merged into one video. */
        MERGED_VIDEO
    }
}
