/*
 * Carries one page of music search results as a Sly message; its three fields are set once in the
 * constructor, and the list is stored as given.
 */
package com.template.list.music.event;

import com.template.list.music.repo.MusicStoreInfoData;

import java.util.List;

import tv.athena.core.sly.SlyMessage;

/**
 * One page of music search results: whether it is the first page and whether more follow.
 */
public final class SearchMusicListEvent implements SlyMessage {
    private final boolean firstPage;
    private final boolean hasMore;
    private final List<MusicStoreInfoData> musicList;

    public SearchMusicListEvent(boolean firstPage, boolean hasMore, List<MusicStoreInfoData> musicList) {
        this.firstPage = firstPage;
        this.hasMore = hasMore;
        this.musicList = musicList;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public List<MusicStoreInfoData> getMusicList() {
        return musicList;
    }

    /**
     * Returns the same flag as isFirstPage: the first page is the one that refreshes a list.
     */
    public boolean isRefresh() {
        return isFirstPage();
    }
}
