package com.template.list.music.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;

import tv.athena.core.sly.SlyMessage;

/**
 * Sly message: a track was added to or removed from the user's favourites. objectContext names
 * the view model that made the change, so it can skip its own message.
 */
public final class MusicCollectEvent implements SlyMessage {
    private final long musicId;
    private final boolean isCollect;
    private final String objectContext;

    public MusicCollectEvent(long musicId, boolean isCollect, String objectContext) {
        this.musicId = musicId;
        this.isCollect = isCollect;
        this.objectContext = objectContext;
    }

    /**
     * The Kotlin default-argument form: a set bit 2 of mask leaves objectContext null.
     */
    public MusicCollectEvent(long musicId, boolean isCollect, String objectContext, int mask, DefaultConstructorMarker marker) {
        this(musicId, isCollect, (mask & 4) != 0 ? null : objectContext);
    }

    public long getMusicId() {
        return musicId;
    }

    public long getId() {
        return musicId;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public boolean isCollected() {
        return isCollect;
    }

    public boolean isFavorite() {
        return isCollect;
    }

    public String getObjectContext() {
        return objectContext;
    }
}
