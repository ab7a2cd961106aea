package com.yy.bi.videoeditor.util;

import com.ycloud.mediarecord.MediaBase;

import java.util.Locale;

/**
 * Cuts a part of a video into a new file through the video engine's ffmpeg.
 */
public class VideoClipper extends MediaBase {

    /** Copies durationMs of the source from startMs into dstPath. */
    public boolean clip(String srcPath, int startMs, int durationMs, String dstPath) {
        return executeCmd(String.format(Locale.US, "ffmpeg -y -ss %.3f -t %.3f -i \"%s\" -c copy \"%s\"",
                startMs / 1000f, durationMs / 1000f, srcPath, dstPath));
    }
}
