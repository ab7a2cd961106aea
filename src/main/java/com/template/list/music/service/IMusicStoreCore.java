/*
 * Declares the store's service as Axis hands it out. Most calls return nothing and so act without
 * giving a result to the caller, while the nav, cache and local lookups return lists or single
 * entries directly. startDownloadBeatConfig alone reports its outcome later, as an RxJava
 * Single<Boolean>. Search is paged by a first call with the key and follow-up calls with no
 * arguments, so the implementation must keep the search's position between calls.
 */
package com.template.list.music.service;

import com.template.list.music.repo.MusicStoreInfoData;
import com.template.list.music.repo.MusicStoreNavInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * The music store's core: its player, search, nav and home lists, local and cached music and
 * their downloads.
 */
public interface IMusicStoreCore {

    void releasePlayState();

    void restorePlayMusic(boolean pauseMusic);

    void seekMusic(int sec);

    int getDuration(String uri);

    int getCurDuration();

    void setVolume(float leftVolume, float rightVolume);

    void stopMuicByPath(String musicPath);

    void stopMusic();

    /**
     * Starts a search on key; requestMoreSearchMusic takes no key, so it can only continue the
     * search last started here.
     */
    void requestSearchMusicInfoDataNew(String key);

    void requestMoreSearchMusic();

    /**
     * Returns nothing, so the requested list reaches the caller some other way than a return
     * value.
     */
    void requestMusicInfoDataNew(int typeId, String cursor, String musicIds);

    List<MusicStoreNavInfo> requestNavDataNew();

    List<MusicStoreNavInfo> getCacheNavReqData();

    List<MusicStoreInfoData> getCacheHomeMusicReqData();

    List<MusicStoreInfoData> getCacheMusicList();

    boolean hasCacheReqData();

    void savaCacheMusicAndNavReqData();

    void updateCacheUploadedMusic(MusicStoreInfoData uploadedMusic);

    void updateMusicInfoState(MusicStoreInfoData info);

    void updateCacheMusicInfoState(MusicStoreInfoData info);

    void getCachedMusic();

    List<MusicStoreInfoData> getLocalMusicList(long musicDurationMin, long musicDurationMax);

    List<MusicStoreInfoData> getLocalMusicList(long musicDurationMin, long musicDurationMax, boolean getLocalFiles);

    MusicStoreInfoData getUploadedMusicInfo(long id);

    MusicStoreInfoData getCacheMusicInfo(String musicUrl);

    void updateCacheMusicInfoPlayState(MusicStoreInfoData playingInfoData);

    void updateMusicInfoState(List<MusicStoreInfoData> newInfoDatas);

    MusicStoreInfoData getLocalMusicInfo(long id);

    boolean musicIsCacheCompleted(MusicStoreInfoData musicInfo);

    void updateLocalMusicInfoPlayState(MusicStoreInfoData playingInfoData);

    void addCachedMusic(MusicStoreInfoData info);

    MusicStoreInfoData getDownloadedMusicInfo(long id);

    void resetCachedMusicState();

    void saveCachedMusic();

    void setMusicStoreSearchKey(String key);

    String getMusicStoreSearchKey();

    void setNeedRealClip(boolean clip);

    boolean isNeedRealClip();

    void setUseStoreMusicState(boolean isUseStoreMusic);

    boolean isUseStoreMusic();

    void checkBeatConfig(MusicStoreInfoData musicInfoData);

    /**
     * The Single emits a Boolean for the download's outcome instead of blocking the caller.
     */
    Single<Boolean> startDownloadBeatConfig(MusicStoreInfoData musicInfoData);

    void startDownloadMusic(MusicStoreInfoData musicInfoData);

    void startDownloadMusic(MusicStoreInfoData musicInfoData, boolean autoPlay);

    void playMusic(String strPath, boolean isPlay);

    void playMusic(boolean isPlay);

    void setEnableAutoPlayAfterDownloaded(boolean enableAutoPlayAfterDownloaded);

    void addUserTalkSongMusicToList(List<MusicStoreInfoData> newInfoDatas);
}
