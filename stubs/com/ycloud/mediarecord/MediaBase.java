// Stand-in for the ycloud video engine's command base (com.ycloud.mediarecord.MediaBase): the engine
// is not rebuilt, so each ffmpeg command is answered with an error and no file is written.
package com.ycloud.mediarecord;

import com.ycloud.api.process.MediaListener;

public class MediaBase {
    public static final int ERROR_NO_ENGINE = -1;

    private MediaListener mMediaListener;

    public void setMediaListener(MediaListener listener) {
        mMediaListener = listener;
    }

    public boolean executeCmd(String cmd) {
        if (mMediaListener != null) {
            mMediaListener.onError(ERROR_NO_ENGINE, "video engine not available: " + cmd);
        }
        return false;
    }

    /**
     * No command ever runs, so there is nothing to stop.
     */
    public void cancel() {
    }

    public void release() {
        mMediaListener = null;
    }
}
