package com.template.list.music.data;

public interface IMusicStoreClient {

    /**
     * The play state of one music of the store.
     */
    enum PlayState {
        NORMAL,
        PLAY,
        STOP
    }

    /**
     * The download state of one music of the store.
     */
    enum DownLoadState {
        NORMAL,
        DOWNLOADING,
        FINISH,
        ERROR
    }
}
