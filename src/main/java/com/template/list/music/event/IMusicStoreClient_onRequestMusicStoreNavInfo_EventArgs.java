/*
 * Sly message carrying the loaded list of nav entries. getNavInfo and getNavList return the list
 * reference the constructor received, so no copy guards it against later changes by the sender.
 */
package com.template.list.music.event;

import com.template.list.music.repo.MusicStoreNavInfo;

import java.util.List;

import tv.athena.core.sly.SlyMessage;

public final class IMusicStoreClient_onRequestMusicStoreNavInfo_EventArgs implements SlyMessage {
    private final List<MusicStoreNavInfo> mNavInfo;

    public IMusicStoreClient_onRequestMusicStoreNavInfo_EventArgs(List<MusicStoreNavInfo> navInfo) {
        this.mNavInfo = navInfo;
    }

    public List<MusicStoreNavInfo> getNavInfo() {
        return this.mNavInfo;
    }

    public List<MusicStoreNavInfo> getNavList() {
        return getNavInfo();
    }
}
