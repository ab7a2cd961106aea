package com.template.list.music.repo;

import com.template.list.music.data.IMusicStoreClient;

import java.io.Serializable;

/**
 * One music of the music store.
 */
public class MusicStoreInfoData implements Serializable {

    public long id;
    public String name;
    public String musicPath;
    public String musicUrl;
    public String imgUrl;
    /** 1 when collected by the user, else 0. */
    public int isCollected;
    /** 2 for a music the user uploaded. */
    public int isLocalMusic;

    /** Length in milliseconds. */
    public int musicDuration;
    public String singer;
    /** Empty when the music has no lyrics. */
    public String lyricUrl;
    public String musicMd5;
    public String beatConfigUrl;
    public String beatConfigMd5;
    /** The downloaded beat config file; empty when there is none. */
    public String beatConfigPath;
    /** The clip cut out of the music for the video; empty until one is cut. */
    public String musiClipPath;
    public IMusicStoreClient.DownLoadState state = IMusicStoreClient.DownLoadState.NORMAL;
    public IMusicStoreClient.PlayState playState = IMusicStoreClient.PlayState.NORMAL;
    /** Download progress, 0 to 100. */
    public int musicProgress;
    /** The cover's kind of music: 2 for a topic's music, whose play state shows as loading. */
    public int prepareState;
    public boolean isSelected;
    public boolean isDeleted;
    /** The row that shows this track in a list, or -1. */
    public int position = -1;
    /** Who uploaded the track, for music that users uploaded. */
    public String authorName;
    /** A track that the user recorded or uploaded. */
    public boolean isUserRecord;
    /** Picked from the local music tab. */
    public boolean isFromLocal;

    public boolean isCollected() {
        return isCollected == 1;
    }

    /** Only a finished download can play. */
    public boolean canAutoPlay() {
        return state == IMusicStoreClient.DownLoadState.FINISH;
    }
}
