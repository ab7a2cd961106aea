// Stand-in for the ffmpeg command runner of the ycloud video engine that MyVideoCropper drives: the
// engine is not rebuilt, so every command is answered with an error and no file is written.
package com.dralavo.videocropper;

import com.ycloud.api.process.MediaListener;

public class FfmpegRunner {
    public static final int ERROR_NO_ENGINE = -1;

    private MediaListener listener;

    public void setMediaListener(MediaListener listener) {
        this.listener = listener;
    }

    public void execute(String command) {
        if (listener != null) {
            listener.onError(ERROR_NO_ENGINE, "video engine not available: " + command);
        }
    }

    public void cancel() {
    }

    public void release() {
        listener = null;
    }
}
