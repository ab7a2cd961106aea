/*
 * Sly message pairing a music id with a PlayState value from IMusicStoreClient. Both are fixed at
 * construction and returned as given, so every receiver sees the same id and state pair.
 */
package com.template.list.music.event;

import com.template.list.music.data.IMusicStoreClient;

import tv.athena.core.sly.SlyMessage;

public final class IMusicStoreClient_resetMusicPlayState_EventArgs implements SlyMessage {
    private final long mMusicId;
    private final IMusicStoreClient.PlayState mPlayState;

    public IMusicStoreClient_resetMusicPlayState_EventArgs(long musicId, IMusicStoreClient.PlayState playState) {
        this.mMusicId = musicId;
        this.mPlayState = playState;
    }

    public long getMusicId() {
        return this.mMusicId;
    }

    public IMusicStoreClient.PlayState getPlayState() {
        return this.mPlayState;
    }
}
