/*
 * Sly message carrying one page of music-store items for a type id, plus paging state. Two
 * constructors cover two paging styles: a numeric next id, where a negative id marks the end, or a
 * string cursor with an explicit end flag. isEnd, noMoreData and lastPage always hold the same
 * value. getNextCursor and getPageToken are aliases, and so are the three list getters.
 */
package com.template.list.music.event;

import com.template.list.music.repo.MusicStoreInfoData;

import java.util.List;

import tv.athena.core.sly.SlyMessage;

public final class IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs implements SlyMessage {
    private final List<MusicStoreInfoData> mDataInfo;
    private long mNextId;
    private final int mTypeId;
    private String nextCursor;
    public final boolean isEnd;
    /** isEnd as the store's pages read it. */
    public final boolean noMoreData;
    public final boolean lastPage;

    @Deprecated
    public IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs(List<MusicStoreInfoData> dataInfo, int typeId, long nextId) {
        this.mDataInfo = dataInfo;
        this.mTypeId = typeId;
        this.mNextId = nextId;
        // A negative id means there is no further page: nextId -1 gives isEnd true, nextId 20
        // gives false, and 0 also counts as not ended.
        this.isEnd = nextId < 0;
        this.noMoreData = isEnd;
        this.lastPage = isEnd;
    }

    public IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs(List<MusicStoreInfoData> dataInfo, int typeId, String nextCursor, boolean isEnd) {
        this.mDataInfo = dataInfo;
        this.mTypeId = typeId;
        // This path leaves mNextId at 0, and the numeric constructor leaves nextCursor null, so a
        // receiver has to read the pager that matches how the event was built.
        this.nextCursor = nextCursor;
        this.isEnd = isEnd;
        this.noMoreData = isEnd;
        this.lastPage = isEnd;
    }

    public List<MusicStoreInfoData> getDataInfo() {
        return this.mDataInfo;
    }

    public String getNextCursor() {
        return this.nextCursor;
    }

    public long getNextId() {
        return this.mNextId;
    }

    public int getTypeId() {
        return this.mTypeId;
    }

    public List<MusicStoreInfoData> getDataList() {
        return getDataInfo();
    }

    public List<MusicStoreInfoData> getMusicInfoList() {
        return getDataInfo();
    }

    public String getPageToken() {
        return getNextCursor();
    }
}
