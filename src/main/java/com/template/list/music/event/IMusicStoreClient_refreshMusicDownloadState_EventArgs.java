/*
 * Sly message carrying one music-store item. getMusic, getData and getMusicInfo are aliases that
 * return the reference given to the constructor, so receivers see the sender's object, not a
 * snapshot of it.
 */
package com.template.list.music.event;

import com.template.list.music.repo.MusicStoreInfoData;

import tv.athena.core.sly.SlyMessage;

public final class IMusicStoreClient_refreshMusicDownloadState_EventArgs implements SlyMessage {
    private final MusicStoreInfoData mMusic;

    public IMusicStoreClient_refreshMusicDownloadState_EventArgs(MusicStoreInfoData music) {
        this.mMusic = music;
    }

    public MusicStoreInfoData getMusic() {
        return this.mMusic;
    }

    public MusicStoreInfoData getData() {
        return getMusic();
    }

    public MusicStoreInfoData getMusicInfo() {
        return getMusic();
    }
}
