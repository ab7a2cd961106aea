/*
 * Sly message carrying a list of local music-store items. getDataInfo and getMusicList return the
 * list passed in, not a copy, so a change made by one receiver is seen by every other receiver.
 */
package com.template.list.music.event;

import com.template.list.music.repo.MusicStoreInfoData;

import java.util.List;

import tv.athena.core.sly.SlyMessage;

public final class IMusicStoreClient_onRequestLocalMusicList_EventArgs implements SlyMessage {
    private final List<MusicStoreInfoData> mDataInfo;

    public IMusicStoreClient_onRequestLocalMusicList_EventArgs(List<MusicStoreInfoData> dataInfo) {
        this.mDataInfo = dataInfo;
    }

    public List<MusicStoreInfoData> getDataInfo() {
        return this.mDataInfo;
    }

    public List<MusicStoreInfoData> getMusicList() {
        return getDataInfo();
    }
}
