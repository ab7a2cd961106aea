/*
 * Serializable export settings: the edit bean, filter, destination path, bitrate, watermark flag
 * and effect ids, duration and the magic-audio file path. The bitrate getter falls back to 1200
 * when no positive value was set.
 */
package com.template.edit.videoeditor.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class VideoExportBean implements Serializable {
    public VideoEditBean videoEditBean;
    public String filter = "";
    public String dstPath = "";
    public int videoBitrate;
    public int mWatermark = 0;
    @NonNull
    public List<Integer> mWatermarkEffectIds = Collections.emptyList();
    public int videoDuration;
    public String mMagicAudioFilePath = "";

    private String genExportPath(final String path) {
        // "v/clip.mp4" becomes "v/clip_export.mp4"; replace changes every occurrence of the
        // suffix, and a path without "." makes substring(-1) throw
        // StringIndexOutOfBoundsException.
        String postfix = path.substring(path.lastIndexOf("."));
        return path.replace(postfix, "_export"+postfix);
    }

    public int getVideoBitrate() {
        // Zero or a negative value counts as unset and yields 1200.
        return videoBitrate > 0 ? videoBitrate : 1200;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    @Override
    public String toString() {
        return "VideoExportBean{" +
                "filter=" + filter +
                ", dstPath=" + dstPath +
                ", videoBitrate=" + videoBitrate +
                '}';
    }
}
