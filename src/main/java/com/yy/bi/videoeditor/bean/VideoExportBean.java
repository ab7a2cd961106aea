package com.yy.bi.videoeditor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One export of a template's video: what it is made from and where it goes.
 */
public class VideoExportBean {
    public VideoEditBean videoEditBean;
    public String dstPath;
    /** 1 puts the watermark on the export. */
    public int watermark;
    /** In milliseconds. */
    public long videoDuration;
    /** The watermark effects added to the player's filters for this export. */
    public List<Integer> watermarkEffectIds = new ArrayList<>();
    /** The player's filter config that the export renders. */
    public String filter;
    /** A prepared audio file that replaces the background music. */
    public String magicAudioFilePath;
    /** In bit/s. */
    public int videoBitrate = 2500000;
    /** The signed-in user that the export is made for. */
    public long userId;

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }
}
