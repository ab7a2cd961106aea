/*
 * Sly message carrying one music-store item, held as given and returned by getRefreshMusic, so
 * receivers get the object the sender posted, null included.
 */
package com.template.list.music.event;

import com.template.list.music.repo.MusicStoreInfoData;

import tv.athena.core.sly.SlyMessage;

public final class IMusicStoreClient_playMusicRefresh_EventArgs implements SlyMessage {
    private final MusicStoreInfoData mRefreshMusic;

    public IMusicStoreClient_playMusicRefresh_EventArgs(MusicStoreInfoData refreshMusic) {
        this.mRefreshMusic = refreshMusic;
    }

    public MusicStoreInfoData getRefreshMusic() {
        return this.mRefreshMusic;
    }
}
