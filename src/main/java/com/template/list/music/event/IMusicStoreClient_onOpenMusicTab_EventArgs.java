/*
 * Sly message carrying the nav entry of the tab to open; getMusicNavInfo and getNavInfo return the
 * reference given to the constructor, null included.
 */
package com.template.list.music.event;

import com.template.list.music.repo.MusicStoreNavInfo;

import tv.athena.core.sly.SlyMessage;

public final class IMusicStoreClient_onOpenMusicTab_EventArgs implements SlyMessage {
    private final MusicStoreNavInfo mMusicInfo;

    public IMusicStoreClient_onOpenMusicTab_EventArgs(MusicStoreNavInfo info) {
        this.mMusicInfo = info;
    }

    public MusicStoreNavInfo getMusicNavInfo() {
        return this.mMusicInfo;
    }

    public MusicStoreNavInfo getNavInfo() {
        return this.mMusicInfo;
    }
}
