package com.yy.bi.videoeditor.bean;

/**
 * A template's video edit: its source video, background music and their volumes, as the export
 * takes them.
 */
public class VideoEditBean {
    public String srcVideoPath;
    /** In milliseconds. */
    public long videoDuration;
    /** The effect maps onto the first videoDuration of the source, which is clipped to it. */
    public boolean useEffectMapping;
    public String bgMusicPath;
    public float bgMusicVolRate = 1f;
    public float bgVideoVolRate = 1f;
    /** The effect follows the music's spectrum. */
    public boolean needFrequency;

    public enum VideoType {
        /** The template's clips, one after another. */
        VIDEO_LIST,
        /** The template's clips merged into one video. */
        MERGED_VIDEO
    }
}
