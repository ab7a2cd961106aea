/*
 * Sly message carrying search results as a list of music-store items. getDataInfo returns the
 * constructor's list itself, so an empty or null result reaches receivers unchanged.
 */
package com.template.list.music.event;

import com.template.list.music.repo.MusicStoreInfoData;

import java.util.List;

import tv.athena.core.sly.SlyMessage;

public final class IMusicStoreClient_onRequestMusicStoreSearchInfo_EventArgs implements SlyMessage {
    private final List<MusicStoreInfoData> mDataInfo;

    public IMusicStoreClient_onRequestMusicStoreSearchInfo_EventArgs(List<MusicStoreInfoData> dataInfo) {
        this.mDataInfo = dataInfo;
    }

    public List<MusicStoreInfoData> getDataInfo() {
        return this.mDataInfo;
    }
}
