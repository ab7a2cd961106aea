package com.bi.minivideo.opt;

/**
 * Keeps the drafts' local videos current in LocalVideoStore.
 */
public class LocalVideoManager {
    private static final LocalVideoManager INSTANCE = new LocalVideoManager();

    public static LocalVideoManager getInstance() {
        return INSTANCE;
    }

    public void updateLocalVideo(LocalVideo localVideo) {
        LocalVideoStore.getInstance().update(localVideo);
    }
}
