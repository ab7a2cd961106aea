/*
 * Carries one music-store item and the page type it came from, sent over the Sly bus when a clip
 * response arrives. The page type keeps its default until one of three chainable setters
 * overwrites it, and all three write the same field. getPath and getClipPath both read the item's
 * clip path.
 */
package com.template.list.music.event;

import com.template.list.music.repo.MusicStoreInfoData;

import tv.athena.core.sly.SlyMessage;

public final class IMusicStoreClient_onMusicClipResponse_EventArgs implements SlyMessage {
    /**
     * Default page type, kept until a setter replaces it.
     */
    private String fromPageType = "99";
    private final MusicStoreInfoData mMusicInfo;

    public IMusicStoreClient_onMusicClipResponse_EventArgs(MusicStoreInfoData info) {
        this.mMusicInfo = info;
    }

    public String getFromPageType() {
        return this.fromPageType;
    }

    public MusicStoreInfoData getMusicInfo() {
        return this.mMusicInfo;
    }

    /**
     * The clip of the track that was cut before this response, or null when none was cut.
     */
    public String getClipPath() {
        // A null item yields null instead of throwing; otherwise musiClipPath is returned as it
        // is, which may itself be null.
        return this.mMusicInfo == null ? null : this.mMusicInfo.musiClipPath;
    }

    public IMusicStoreClient_onMusicClipResponse_EventArgs setFrom(String from) {
        return setFromPageType(from);
    }

    public String getPath() {
        return getClipPath();
    }

    public IMusicStoreClient_onMusicClipResponse_EventArgs setSource(String source) {
        return setFromPageType(source);
    }

    /**
     * Returns this so calls chain: new
     * IMusicStoreClient_onMusicClipResponse_EventArgs(info).setFrom(x) gives an event whose
     * getFromPageType() is x.
     */
    public IMusicStoreClient_onMusicClipResponse_EventArgs setFromPageType(String fromPageType) {
        this.fromPageType = fromPageType;
        return this;
    }
}
