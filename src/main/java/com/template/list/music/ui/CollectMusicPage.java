/*
 * An immutable value built once in the constructor: firstPage marks the page that starts the list,
 * hasMore whether another page follows, and the list is kept as given.
 */
package com.template.list.music.ui;

import com.template.list.music.repo.MusicStoreInfoData;

import java.util.List;

/**
 * One page of the user's favourite tracks.
 */
public final class CollectMusicPage {
    private final boolean firstPage;
    private final boolean hasMore;
    private final List<MusicStoreInfoData> list;

    public CollectMusicPage(boolean firstPage, boolean hasMore, List<MusicStoreInfoData> list) {
        this.firstPage = firstPage;
        this.hasMore = hasMore;
        this.list = list;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public List<MusicStoreInfoData> getList() {
        return list;
    }
}
