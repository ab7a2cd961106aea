package com.yy.bi.videoeditor.util;

import com.ycloud.mediarecord.MediaBase;

import java.util.Locale;

/**
 * Turns an exported video into a GIF or into a picture of one of its frames through the video
 * engine's ffmpeg; the listener hears the end or the error, and getCommand gives the command run.
 */
public class MediaConverter extends MediaBase {

    private String command;

    public boolean videoToGif(String srcPath, String dstPath) {
        return run(String.format(Locale.US, "ffmpeg -y -i \"%s\" -vf \"fps=10,scale=480:-1:flags=lanczos\" \"%s\"",
                srcPath, dstPath));
    }

    /** Saves the frame at timeMs of the source as a picture. */
    public boolean videoToImage(String srcPath, int timeMs, String dstPath) {
        return run(String.format(Locale.US, "ffmpeg -y -ss %.3f -i \"%s\" -frames:v 1 \"%s\"",
                timeMs / 1000f, srcPath, dstPath));
    }

    public String getCommand() {
        return command;
    }

    private boolean run(String cmd) {
        command = cmd;
        return executeCmd(cmd);
    }
}
