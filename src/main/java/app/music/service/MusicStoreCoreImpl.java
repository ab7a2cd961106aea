/*
 * Implements the music-store core service: it plays one background track at a time through a
 * single MediaPlayer, loads store navigation, category and search pages through MusicRepository,
 * downloads store tracks with their beat configs, and scans the device's local audio. Player work
 * is posted to playerTaskQueue, while network results come back through RxJava and are reported to
 * listeners as Sly messages. The downloaded-track set, navigation list and home list are kept in
 * memory and also written as JSON to cache files. getCachedMusic reads those files back and should
 * run before the in-memory lists are relied on. updateMusicInfoState copies cached download state
 * onto each fresh server item, so the UI shows what is already on disk.
 */
package app.music.service;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import com.template.list.music.data.IMusicStoreClient;
import com.template.list.music.data.MusicNavDataResult;
import com.template.list.music.data.MusicTypeListDataResult;
import com.template.list.music.event.IMusicStoreClient_onMusicStarting_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestLocalMusicList_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestMusicStoreInfoDataError_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestMusicStoreNavInfoError_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestMusicStoreNavInfo_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestMusicStoreSearchInfoError_EventArgs;
import com.template.list.music.event.IMusicStoreClient_playMusicRefresh_EventArgs;
import com.template.list.music.event.IMusicStoreClient_refreshMuiscInfoState_EventArgs;
import com.template.list.music.event.IMusicStoreClient_refreshMusicDownloadState_EventArgs;
import com.template.list.music.event.MusicPrepareEventArgs;
import com.template.list.music.event.SearchMusicListEvent;
import com.template.list.music.repo.MusicStoreInfoData;
import com.template.list.music.repo.MusicStoreNavInfo;
import com.template.list.music.repo.SearchMusic;
import com.template.list.music.repo.SearchMusicPage;
import com.template.list.music.service.IMusicStoreCore;
import com.template.util.JsonParser;
import com.template.util.http.data.FileRequest;
import com.template.util.http.data.FileRequestException;
import com.template.util.http.RequestManager;
import com.template.util.http.download.FileInfo;
import com.yy.mobile.util.YYFileUtils;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import music.localpaths.LocalMusicPaths;
import music.service.DataConfig;
import music.repo.MusicRepository;
import app.music.util.MusicStorePaths;
import app.base.feature.music.util.PinyinUtils;
import app.util3.FileUtil2;
import app.util3.StoragePaths;
import app.util3.TextHelper;
import app.base.util.file.cache.CacheErrorListener;
import app.core.util.storage.cache.CacheLocation;
import app.base.util.file.cache.CacheReadRequest;
import app.base.util.file.cache.CacheResponse;
import app.base.util.file.cache.CacheResponseListener;
import app.base.util.file.cache.CacheWriteRequest;
import app.base.util.file.cache.RequestQueue;
import app.download.DownloadManager;
import app.logging.LogFacade;
import app.scheduler.ScheduledTaskHandler;
import app.sdk.api.download.Downloader;
import app.task.queue.TaskQueue;
import lib.common.log.api.AppLog;
import lib.common.util.StackTraceUtils;
import app.strings.EmptyChecks;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import tv.athena.annotation.ServiceRegister;
import tv.athena.core.axis.Axis;
import tv.athena.core.sly.Sly;
import tv.athena.util.RuntimeInfo;

/**
 * 精选音乐 核心逻辑
 */
@ServiceRegister(serviceInterface = IMusicStoreCore.class)
public class MusicStoreCoreImpl implements IMusicStoreCore, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    //声明变量
    public int playState = 0; //0:播放停止，1:播放开始,2:停止策略(播放中主动停止),3:暂停(播放中主动暂停)
    /**
     * Holds the last non-empty navigation list. onNavDataLoaded swaps in a new list object, while
     * loadCachedNavAndHome refills whatever list is current in place.
     */
    public List<MusicStoreNavInfo> navInfos = new ArrayList<MusicStoreNavInfo>(); //导航信息列表
    /**
     * Holds the first page of category 0. It is refilled in place by replaceHomeMusic and
     * loadCachedNavAndHome, so a list returned by getCacheHomeMusicReqData sees those changes.
     */
    public List<MusicStoreInfoData> homeMusicInfos = new ArrayList<MusicStoreInfoData>(); //首页音乐信息列表
    /**
     * Insertion order matters here: addToCache removes and re-adds an entry, which moves it to the
     * end, and both getCacheMusicList and autoPlayIfLatest read that order. addToCache keeps at
     * most one entry per id.
     */
    public LinkedHashSet<MusicStoreInfoData> cachedMusicSet = new LinkedHashSet<>();//所有音乐信息已缓存到本地 集合
    /**
     * 10 * 1024 * 1024 is 10,485,760 bytes. isPlayableAudioFile rejects any larger file, so a 12
     * MB local track never reaches the local list.
     */
    public static long maxMusicFileSize = 10 * 1024 * 1024; //允许播放的最大BGM音乐文件的大小
    /**
     * Filled by the background scan in getLocalMusicList and prepended to by
     * addUserTalkSongMusicToList. Callers of getLocalMusicList get whatever this field holds at
     * the moment of the call.
     */
    public List<MusicStoreInfoData> localMusicList = new ArrayList<>(); //本地音乐列表

    /**
     * Together with the autoPlay argument and canAutoPlay(), this must be true for a finished
     * download to start playing on its own. It starts out false.
     */
    public boolean enableAutoPlayAfterDownloaded = false;
    /**
     * Only stored and returned by the search-key accessors. It is separate from searchKeyword,
     * which drives paged remote search.
     */
    public String musicStoreSearchKey = "";

    /**
     * Only set and read through setUseStoreMusicState and isUseStoreMusic.
     */
    public boolean useStoreMusic; // 是否使用了精选音乐

    // 当前播放的音乐本地路径
    public String currentPlayPath = "";

    /**
     * Created lazily by startPlayback and set back to null by releasePlayer. Every null check on
     * it treats "no player" as "nothing to do".
     */
    public MediaPlayer mediaPlayer;

    /**
     * Start, seek, volume, pause/resume and release are all posted here instead of touching
     * mediaPlayer on the caller's thread. A caller therefore returns before the player has
     * changed.
     */
    public TaskQueue playerTaskQueue = new TaskQueue("music_player");

    /**
     * 最佳缓存：缓存所需要的音乐信息的映射文件
     */
    public CacheLocation cachedMusicFile;


    /**
     * 音乐裁切
     */
    public boolean needRealClip = false;

    /**
     * Both cache locations are written only when their list is non-empty (saveNavInfoCache,
     * saveHomeMusicCache) and read back by loadCachedNavAndHome.
     */
    public CacheLocation navInfoCacheFile;        //导航栏
    public CacheLocation homeMusicInfosCacheFile; //首页

    /**
     * 存储列表
     */
    public MusicStoreInfoData uploadedMusic;

    /**
     * All three cache locations live under LocalMusicPaths.LOCAL_MUSIC_DIR and differ only by
     * name. The queue is started here so that runnables posted by the player methods actually
     * execute.
     */
    public MusicStoreCoreImpl() {
        cachedMusicFile = new DataConfig(LocalMusicPaths.LOCAL_MUSIC_DIR, "LocalMusicPaths");
        this.needRealClip = false;
        this.navInfoCacheFile = new DataConfig(LocalMusicPaths.LOCAL_MUSIC_DIR, "navInfoCache");
        this.homeMusicInfosCacheFile = new DataConfig(LocalMusicPaths.LOCAL_MUSIC_DIR, "homeMusicInfosCache");
        this.searchKeyword = "";
        playerTaskQueue.start();
    }

    /**
     * Runs only on playerTaskQueue, through releasePlayState. Nulling the field makes the next
     * startPlayback build a fresh player with its listeners. Resetting currentPlayPath to "" means
     * a later playMusic(true) has nothing to replay.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentPlayPath = "";
        playState = 0;
    }

    @Override
    public void releasePlayState() {
        // The release happens later on the queue. Until then, playState may still read 2, as set
        // by playMusic(false).
        playerTaskQueue.post(new Runnable() {
            @Override
            public void run() {
                releasePlayer();
            }
        });
    }


    /**
     * 恢复播放/暂停
     */
    @Override
    public void restorePlayMusic(final boolean pauseMusic) {
        // true resumes (start) and false pauses, as restorePlayState shows. The name of the
        // argument reads the other way round.
        playerTaskQueue.post(new Runnable() {
            @Override
            public void run() {
                restorePlayState(pauseMusic);
            }
        });
    }

    /**
     * Only the transitions 3→1 on resume and 1→3 on pause are recorded. Any other playState, such
     * as 0 or 2, is left as it is even though start() or pause() is still called.
     */
    private void restorePlayState(boolean pauseMusic) {
        if (mediaPlayer != null) {
            LogFacade.logWarn("MusicStoreCoreImpl", "restorePlayMusic : " + pauseMusic);
            if (pauseMusic) {
                if (playState == 3) {
                    playState = 1;
                }
                mediaPlayer.start();
            } else {
                LogFacade.logWarn("MusicStoreCoreImpl", "restorePlayMusic : " + playState);
                if (playState == 1) {
                    playState = 3;
                }
                mediaPlayer.pause();
            }
        }
    }

    /**
     * The value is handed to seekPlayer on the queue. The try only catches failures of posting,
     * not failures of the seek itself.
     */
    @Override
    public void seekMusic(final int sec) {
        try {
            playerTaskQueue.post(new Runnable() {
                @Override
                public void run() {
                    seekPlayer(sec);
                }
            });
        } catch (Throwable tr) {
            LogFacade.logDebug("MusicStoreCoreImpl", "getDuration exception = " + tr);
        }
    }

    /**
     * A negative value is ignored. After seeking, start() is always called, so seeking a paused
     * player also resumes it, while playState keeps its old value.
     */
    private void seekPlayer(int sec) {
        if (mediaPlayer != null && sec >= 0) {
            mediaPlayer.seekTo(sec);
            mediaPlayer.start();
        }
    }

    /**
     * With a non-empty uri, a throwaway MediaPlayer is prepared synchronously on the caller's
     * thread, which blocks until it is ready, and is released in finally. With an empty uri, the
     * shared player is asked instead. Any failure leaves the result at 0.
     */
    @Override
    public int getDuration(String uri) {
        int duration = 0;
        try {
            if (!TextHelper.isNullOrEmpty(uri)) {
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(uri);
                    player.prepare();
                    duration = player.getDuration();
                } finally {
                    player.release();
                }
            } else {
                if (mediaPlayer != null) {
                    duration = mediaPlayer.getDuration();
                }
            }
        } catch (Throwable tr) {
            LogFacade.logDebug("MusicStoreCoreImpl", "getDuration exception = " + tr);
        }
        return duration;
    }

    @Override
    public int getCurDuration() {
        int duration = 0;
        try {
            if (mediaPlayer != null) {
                duration = mediaPlayer.getCurrentPosition();
            }
        } catch (Throwable tr) {
            LogFacade.logDebug("MusicStoreCoreImpl", "getDuration exception = " + tr);
        }
        return duration;
    }

    @Override
    public void setVolume(final float leftVolume, final float rightVolume) {
        playerTaskQueue.post(new Runnable() {
            @Override
            public void run() {
                setPlayerVolume(leftVolume, rightVolume);
            }
        });
    }

    private void setPlayerVolume(final float leftVolume, final float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Stops only when a track is playing (playState 1) and it is the given path. A paused track
     * (3), or a different path, is left alone.
     */
    @Override
    public void stopMuicByPath(String musicPath) {
        if (playState == 1 && currentPlayPath.equals(musicPath)) {
            playMusic(false);
        }
    }

    @Override
    public void stopMusic() {
        // This is playMusic(false) with currentPlayPath, so it sets playState to 2 and queues a
        // release.
        playMusic(false);
    }

    /**
     * Called by MediaPlayer once preparation ends. The player is always started first. If a pause
     * arrived while preparing (playState 3), it is paused again at once and no start events are
     * sent. Otherwise the starting event and a MusicPrepareEventArgs with 3 are posted.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        if (mediaPlayer != null) {
            LogFacade.logWarn("MusicStoreCoreImpl", "onPrepared : " + playState + "," + "pauseMusic : ");
            mediaPlayer.start();

            if (playState == 3) {
                LogFacade.logAlert("MusicStoreCoreImpl", "playState == PAUSE_STATE pause music.");
                mediaPlayer.pause();
                playState = 3;
            } else {
                Sly.Companion.postMessage(new IMusicStoreClient_onMusicStarting_EventArgs());
                Sly.Companion.postMessage(new MusicPrepareEventArgs(3));
            }
        }
    }

    /**
     * Loops the track. While playState is still 1, the same path is played again through
     * playMusic, which goes back through the queue and prepares again. After a stop (2) or pause
     * (3), completion does nothing.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        if (playState == 1) {
            playMusic(currentPlayPath, true);
        }
    }


    /**
     * Runs on playerTaskQueue. reset() puts the reused player back into the idle state that
     * setDataSource requires. bPlay true, for a scheme-less local file that exists, prepares
     * synchronously; false prepares asynchronously, and onPrepared starts playback in both flows.
     * playState becomes 1 as soon as preparation is requested. On any exception it keeps its
     * previous value, while currentPlayPath already holds the new path.
     */
    private void startPlayback(String path, boolean bPlay) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
            }
            currentPlayPath = path;

            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            if (bPlay) {
                mediaPlayer.prepare();
            } else {
                mediaPlayer.prepareAsync();
            }
            playState = 1;
        } catch (Throwable e) {
            LogFacade.logDebug("MusicStoreCoreImpl", "playMusic exception = " + e);
        }
    }

    /**
     * The keyword of the last successful remote search. It is updated only inside the response
     * mapping, so a failed request keeps the previous keyword.
     */
    public String searchKeyword;
    /**
     * For example, ("rock", "c2") means the next page for "rock" continues from cursor "c2". If
     * searchKeyword has since changed to "pop", the pair no longer matches and
     * requestMoreSearchMusic starts from "".
     */
    public Pair<String, String> searchQueryCursor; // 查询参数和服务器返回的查询cursor，对应的key为查询参数

    @Override
    public void requestSearchMusicInfoDataNew(String key) {
        // Clearing the stored cursor makes this an explicit first-page request. The keyword itself
        // is only stored once the response arrives.
        searchQueryCursor = null;
        searchMusicRemote(key, "");
    }

    @Override
    public void requestMoreSearchMusic() {
        // With no successful search yet, asking for more results falls back to a fresh search with
        // the empty keyword.
        if (TextUtils.isEmpty(searchKeyword)) {
            //搜索关键字为空时，重新发起搜索请求
            requestSearchMusicInfoDataNew(this.searchKeyword);
        } else {
            // The cursor is reused only when it belongs to the current keyword. Otherwise "" is
            // sent, which searchMusicRemote reports as a first page.
            String cursor = "";
            if (searchQueryCursor != null && searchQueryCursor.first.equals(searchKeyword)) {
                cursor = searchQueryCursor.second;
            }

            searchMusicRemote(searchKeyword, cursor);
        }
    }

    /**
     * Requests one page on the io scheduler and reshapes it into a SearchMusicListEvent. Entries
     * with a null item, view or biuMusicView are dropped. The event's first-page flag is
     * cursor.isEmpty(), and its has-more flag is the inverse of isEnd. Before posting, the list
     * goes through updateMusicInfoState on the registered IMusicStoreCore service, so
     * already-downloaded tracks carry their local path and state. Any error, including a mapping
     * failure, posts the search error event with the throwable's message.
     */
    @SuppressLint("CheckResult")
    public final void searchMusicRemote(final String key, final String cursor) {
        MusicRepository.getInstance()
                .searchMusic(key, cursor)
                .subscribeOn(Schedulers.io())
                .map(searchMusicResponse -> {
                    SearchMusicPage searchMusicPage = searchMusicResponse.data;

                    return searchMusicPage;
                })
                .map(new Function<SearchMusicPage, SearchMusicListEvent>() {
                    @Override
                    public SearchMusicListEvent apply(SearchMusicPage searchMusicPage) throws Exception {

                        // The cursor and keyword are stored only after a response arrives, so
                        // requestMoreSearchMusic pages from the last page that was actually
                        // received.
                        searchQueryCursor = new Pair<>(key, searchMusicPage.getCursor());
                        searchKeyword = key;

                        List<SearchMusic> searchMusicModelList = searchMusicPage.getList(); // 获取到列表数据

                        List<MusicStoreInfoData> infoDataList = new ArrayList<>();

                        for (SearchMusic searchMusicModel : searchMusicModelList) {

                            if (searchMusicModel == null) {
                                continue;
                            }

                            MusicTypeListDataResult.MusicInfoView musicInfoView = searchMusicModel.getObj();

                            if (musicInfoView == null) {
                                continue;
                            }

                            MusicStoreInfoData musicInfoData = musicInfoView.biuMusicView;

                            if (musicInfoData == null) {
                                continue;
                            }

                            // The server's boolean is stored as 1 or 0 in isCollected.
                            musicInfoData.isCollected = musicInfoView.isCollection ? 1 : 0;
                            infoDataList.add(musicInfoData);
                        }

                        return new SearchMusicListEvent(TextUtils.isEmpty(cursor), !searchMusicPage.isEnd(), infoDataList);
                    }
                })
                .subscribe(searchMusicEvent -> {
                    if (searchMusicEvent != null) {
                        Axis.Companion.getService(IMusicStoreCore.class).updateMusicInfoState(searchMusicEvent.getMusicList());
                        Sly.Companion.postMessage(searchMusicEvent);
                    }
                }, throwable -> Sly.Companion.postMessage(new IMusicStoreClient_onRequestMusicStoreSearchInfoError_EventArgs(throwable.getMessage())));
    }

    /**
     * 主页面请求
     */
    private void onMusicInfoDataLoaded(int typeId, String cursor, IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs musicInfoEvent) throws Exception {
        // Download state is merged before the event is posted, so listeners see local paths and
        // progress on the server items.
        if (musicInfoEvent != null) {
            Axis.Companion.getService(IMusicStoreCore.class).updateMusicInfoState(musicInfoEvent.getDataInfo());
            Sly.Companion.postMessage(musicInfoEvent);

            // Only the first page (empty cursor) of category 0 replaces the home list. Later pages
            // and other categories never touch homeMusicInfos.
            if (typeId == 0 && TextUtils.isEmpty(cursor)) {
                replaceHomeMusic(musicInfoEvent.getDataInfo());
            }
        }
    }


    /**
     * A result that is not successful maps to null. RxJava 2 does not allow null from map, so that
     * case reaches the error consumer and posts the info-data error event for this typeId. Each
     * server item's isCollected is set from isCollection before the event is built.
     */
    @Override
    public void requestMusicInfoDataNew(final int typeId, final String cursor, String musicIds) {
        LogFacade.logWarn("MusicStoreCoreImpl", "requestMusicInfoData typeId=%d,nextId=%s", typeId, cursor);
        MusicRepository.getInstance()
                .getMusicByClassify(typeId, cursor, musicIds)
                .subscribeOn(Schedulers.io())
                .map(new Function<MusicTypeListDataResult, IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs>() {
                    @Override
                    public IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs apply(MusicTypeListDataResult dataResult) throws Exception {

                        if (dataResult != null && dataResult.isSuccess()) {
                            List<MusicTypeListDataResult.MusicInfoView> musicInfoViews = dataResult.data.musicInfoViews;

                            List<MusicStoreInfoData> dataList = new ArrayList<>();

                            for (MusicTypeListDataResult.MusicInfoView musicInfoView : musicInfoViews) {
                                MusicStoreInfoData musicInfoData = musicInfoView.biuMusicView;
                                musicInfoData.isCollected = musicInfoView.isCollection ? 1 : 0;
                                dataList.add(musicInfoData);
                            }

                            return new IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs(dataList, typeId, dataResult.data.nextCursor, dataResult.data.isEnd);
                        }
                        return null;
                    }
                })
                .subscribe(musicInfoDataEventArgs -> onMusicInfoDataLoaded(typeId, cursor, musicInfoDataEventArgs),
                        throwable -> Sly.Companion.postMessage(new IMusicStoreClient_onRequestMusicStoreInfoDataError_EventArgs(typeId, "")));
    }

    /**
     * 导航栏数据回调
     */
    private void onNavDataLoaded(List navInfos) throws Exception {
        // An empty or null list keeps the previous navInfos and posts the navigation error event
        // with an empty message.
        boolean isEmptyData = EmptyChecks.isCollectionEmpty(navInfos);
        if (!isEmptyData) {
            this.navInfos = navInfos;
            Sly.Companion.postMessage(new IMusicStoreClient_onRequestMusicStoreNavInfo_EventArgs(navInfos));
        } else {
            Sly.Companion.postMessage(new IMusicStoreClient_onRequestMusicStoreNavInfoError_EventArgs(""));
        }
    }

    /**
     * Fires the request and returns the current navInfos at once, cached or from an earlier load.
     * The new list arrives later through onNavDataLoaded, and a non-successful result reaches the
     * error consumer because map may not return null in RxJava 2.
     */
    @Override
    public List<MusicStoreNavInfo> requestNavDataNew() {
        MusicRepository.getInstance()
                .getMusicNav()
                .subscribeOn(Schedulers.io())
                .map(new Function<MusicNavDataResult, List<MusicStoreNavInfo>>() {
                    @Override
                    public List<MusicStoreNavInfo> apply(MusicNavDataResult musicNavDatas) throws Exception {

                        if (musicNavDatas != null && musicNavDatas.isSuccess()) {
                            return musicNavDatas.data.musicMenuViews;
                        }
                        return null;
                    }
                })
                .subscribe(musicStoreNavInfos -> onNavDataLoaded(musicStoreNavInfos),
                        throwable -> Sly.Companion.postMessage(new IMusicStoreClient_onRequestMusicStoreNavInfoError_EventArgs(throwable.getMessage())));

        return navInfos;
    }

    @Override
    public List<MusicStoreNavInfo> getCacheNavReqData() {
        return navInfos;
    }

    @Override
    public List<MusicStoreInfoData> getCacheHomeMusicReqData() {
        return homeMusicInfos;
    }

    /**
     * Keeps only finished downloads and inserts each at index 0, which reverses insertion order so
     * the most recently added comes first. For example, a set [A, B, C] that is all FINISH gives
     * [C, B, A]. Always returns a new list, empty when nothing is finished.
     */
    @Override
    public List<MusicStoreInfoData> getCacheMusicList() {
        List<MusicStoreInfoData> musicDataNet = new ArrayList<>();

        if (!EmptyChecks.isSetEmpty(cachedMusicSet)) {
            for (MusicStoreInfoData mMusicInfos : cachedMusicSet) {
                if (mMusicInfos.state == IMusicStoreClient.DownLoadState.FINISH) {
                    musicDataNet.add(0, mMusicInfos);
                }
            }

            if (!EmptyChecks.isCollectionEmpty(musicDataNet)) {
                return musicDataNet;
            }
        }

        return new ArrayList<>();
    }


    /**
     * True only when both the navigation and the home lists have entries.
     */
    @Override
    public boolean hasCacheReqData() {
        boolean hasCacheReqData = false;
        boolean isNavsEmpty = StackTraceUtils.isEmptyList(navInfos);
        boolean isHomesEmpty = StackTraceUtils.isEmptyList(homeMusicInfos);
        if (!isNavsEmpty && !isHomesEmpty) {
            hasCacheReqData = true;
        }
        return hasCacheReqData;
    }

    @Override
    public void savaCacheMusicAndNavReqData() {
        saveNavInfoCache();
        saveHomeMusicCache();
    }

    /**
     * An empty list is never written, so the cache file keeps its earlier contents. The JSON bytes
     * come from String.getBytes() in the platform default charset, and success or failure of the
     * queued write is only logged.
     */
    public final void saveHomeMusicCache() {
        if (homeMusicInfos != null && homeMusicInfos.size() > 0) {
            try {
                FileRequest request = new CacheWriteRequest(RuntimeInfo.getAppContext(), homeMusicInfosCacheFile,
                        JsonParser.toJson(homeMusicInfos).getBytes());
                request.setResponseListener(new CacheResponseListener<CacheResponse>() {
                    @Override
                    public void onResponse(CacheResponse response) {
                        LogFacade.logWarn("MusicStoreCoreImpl", "saveCachedMusicHomeReq File data save success ");
                    }
                });
                request.setErrorListener(new CacheErrorListener() {
                    @Override
                    public void onError(FileRequestException error) {
                        LogFacade.logDebug("MusicStoreCoreImpl", "saveCachedMusicHomeReq File data put error." + error);
                    }
                });
                RequestQueue.getInstance().add(request);
            } catch (Throwable tr) {
                LogFacade.logDebug("MusicStoreCoreImpl", "saveCachedMusicHomeReq exception=" + tr);
            }
        }
    }

    /**
     * Same pattern as saveHomeMusicCache, but for navInfos and navInfoCacheFile.
     */
    public final void saveNavInfoCache() {
        if (navInfos != null && navInfos.size() > 0) {
            try {
                FileRequest request = new CacheWriteRequest(RuntimeInfo.getAppContext(), navInfoCacheFile,
                        JsonParser.toJson(navInfos).getBytes());
                request.setResponseListener(new CacheResponseListener<CacheResponse>() {
                    @Override
                    public void onResponse(CacheResponse response) {
                        LogFacade.logWarn("MusicStoreCoreImpl", "saveCachedNavreque File data save success");
                    }
                });
                request.setErrorListener(new CacheErrorListener() {
                    @Override
                    public void onError(FileRequestException error) {
                        LogFacade.logDebug("MusicStoreCoreImpl", "saveCachedNavreque File data put error." + error);
                    }
                });
                RequestQueue.getInstance().add(request);
            } catch (Throwable tr) {
                LogFacade.logDebug("MusicStoreCoreImpl", "saveCachedNavreque exception=" + tr);
            }
        }
    }

    /**
     * 存储列表-缓存数据
     */
    @Override
    public void updateCacheUploadedMusic(MusicStoreInfoData uploadedMusic) {
        // Only one uploaded track is remembered. A new call replaces the previous one.
        this.uploadedMusic = uploadedMusic;
    }


    @Override
    public void updateMusicInfoState(MusicStoreInfoData info) {
        if (info == null) {
            return;
        }
        for (MusicStoreInfoData data : cachedMusicSet) {
            if (info.id == data.id) {
                if (info.musicMd5 != null && info.musicMd5.equals(data.musicMd5)) {
                    info.musicProgress = data.musicProgress;
                    info.musicPath = data.musicPath;
                    info.state = data.state;
                    info.playState = data.playState;
                }
                if (info.beatConfigMd5 != null && info.beatConfigMd5.equals(data.beatConfigMd5)) {
                    info.beatConfigPath = data.beatConfigPath;
                } //如果音乐已下载的信息和传进来的实体对象一致，那使用函数里面的状态
                info.isSelected = data.isSelected;
                break;
            }
        }
    }

    /**
     * Direction is incoming item → cached entry. Only the first entry with the same id is updated,
     * and musicPath and beatConfigPath are not copied.
     */
    @Override
    public void updateCacheMusicInfoState(MusicStoreInfoData info) {
        for (MusicStoreInfoData data : cachedMusicSet) {
            if (info.id == data.id) {
                data.musicProgress = info.musicProgress;
                data.state = info.state;
                data.playState = info.playState;
                data.isSelected = info.isSelected;
                data.isDeleted = info.isDeleted;
                break;
            }
        }
    }

    /**
     * Static accessor that the anonymous runnables in getCachedMusic use to reach the set.
     */
    public static LinkedHashSet getCachedMusicSet(MusicStoreCoreImpl tmpMusicStoreCoreImpl) {
        return tmpMusicStoreCoreImpl.cachedMusicSet;
    }

    @Override
    public void getCachedMusic() {
        try {
            FileRequest request = new CacheReadRequest(RuntimeInfo.getAppContext(), cachedMusicFile);
            request.setResponseListener(new CacheResponseListener<byte[]>() {
                @Override
                public void onResponse(final byte[] response) {
                    LogFacade.logVerbose("MusicStoreCoreImpl", "getCachedMusic get %s", new String(response));
                    YYTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                List<MusicStoreInfoData> list = JsonParser.parseJsonList(new String(response), MusicStoreInfoData.class);
                                final List<MusicStoreInfoData> existing = new ArrayList<>();
                                for (MusicStoreInfoData musicStoreInfoData : list) {
                                    // A download that was deleted from storage since the last save
                                    // is dropped here, so it will not show as finished.
                                    if (FileUtil2.isFileExistsSafe(musicStoreInfoData.musicPath)) {
                                        existing.add(musicStoreInfoData);
                                    }
                                }
                                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                    @Override
                                    public void run() {
                                        getCachedMusicSet(MusicStoreCoreImpl.this).addAll(existing);
                                    }
                                });
                            } catch (Exception tr) {
                                LogFacade.logDebug("MusicStoreCoreImpl", "getCachedMusic JsonParser.parseJsonList Exception e=" + tr);
                            }
                        }
                    });
                }
            });
            request.setErrorListener(new CacheErrorListener() {
                @Override
                public void onError(FileRequestException error) {
                    LogFacade.logDebug("MusicStoreCoreImpl", "getCachedMusic error." + error);
                }
            });
            RequestQueue.getInstance().add(request);
        } catch (Exception e) {
            LogFacade.logDebug("MusicStoreCoreImpl", "getCachedMusic Exception e=" + e);
        }
        loadCachedNavAndHome();
    }

    /**
     * Returns false for null, empty or oversized paths. The extension check ignores case, so
     * "/music/Song.MP3" of 4 MB passes. Only .mp3, .wav, .aac and .m4a are accepted. File.length()
     * is 0 for a missing file, so the size check alone does not reject it; callers check existence
     * separately.
     */
    public static boolean isPlayableAudioFile(String localPath) {
        if (localPath != null && localPath.length() > 0) {
            File f = new File(localPath);
            if (f.length() > maxMusicFileSize) {
                return false;
            }
            String lowerCase = localPath.toLowerCase();

            if (lowerCase.endsWith(".mp3")) {
                return true;
            } else if (lowerCase.endsWith(".wav")) {
                return true;
            } else if (lowerCase.endsWith(".aac")) {
                return true;
            } else if (lowerCase.endsWith(".m4a")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static setter used by the background scan to publish the sorted list. It replaces the field
     * reference rather than filling the old list.
     */
    public static List setLocalMusicField(MusicStoreCoreImpl tmpMusicStoreCoreImpl, List localMusicList) {
        tmpMusicStoreCoreImpl.localMusicList = localMusicList;
        return localMusicList;
    }

    public static List getLocalMusicField(MusicStoreCoreImpl tmpMusicStoreCoreImpl) {
        return tmpMusicStoreCoreImpl.localMusicList;
    }

    /**
     * Uses the cached list when there is one, rather than forcing a fresh MediaStore scan.
     */
    @Override
    public List<MusicStoreInfoData> getLocalMusicList(long musicDurationMin, long musicDurationMax) {
        return getLocalMusicList(musicDurationMin, musicDurationMax, false);
    }

    /**
     * Work is scheduled with a 0 delay, and the method returns the current localMusicList
     * immediately, which is empty before the first scan ends. The real result comes through
     * IMusicStoreClient_onRequestLocalMusicList_EventArgs. MediaStore is queried only when
     * getLocalFiles is true or the list is empty. Otherwise the existing list is posted again.
     */
    @Override
    public List<MusicStoreInfoData> getLocalMusicList(final long musicDurationMin, final long musicDurationMax, final boolean getLocalFiles) {
        ScheduledTaskHandler.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {

                    // A previous scan's list is reused, so new duration limits have no effect
                    // until getLocalFiles is true or the list is emptied.
                    if (getLocalFiles || getLocalMusicField(MusicStoreCoreImpl.this).size() == 0) {
                        cursor = RuntimeInfo.getAppContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE + " asc");
                        if (cursor != null) {
                            String modelName = Build.MODEL;

                            // The TreeMap orders groups by character value: '&' (38) first, then
                            // digits (48–57), then lowercase letters from 97 up. Within a group,
                            // the order is the query's title-ascending order, kept by
                            // LinkedHashSet.
                            TreeMap<Character, Set<MusicStoreInfoData>> titleSort = new TreeMap<Character, Set<MusicStoreInfoData>>();

                            while (cursor.moveToNext()) {
                                MusicStoreInfoData musicInfoData = new MusicStoreInfoData();
                                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                                String musicPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                                int albumId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                                String albumArtPath = getAlbumArtPath(MusicStoreCoreImpl.this, albumId);
                                //过滤所有精选音乐目录中的音乐以及音频时长
                                if (musicPath.contains(MusicStorePaths.getMusicStoreDir())
                                        || (duration < Math.abs(musicDurationMin + 200)
                                        || duration > Math.abs(musicDurationMax + 200))) {
                                    // Rows are filtered when their path lies inside the music
                                    // store's own download folder, or when the duration falls
                                    // outside the limits widened by 200 ms through Math.abs. For
                                    // example, limits of 3000 and 60000 keep durations from 3200
                                    // to 60200, so 3100 is filtered.
                                    LogFacade.logWarn("MusicStoreCoreImpl", "filter musicPath[" + musicPath + "] musicDuration [" + duration + "]");
                                } else {
                                    int isMusic = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
                                    musicInfoData.id = id;
                                    musicInfoData.name = title;
                                    musicInfoData.singer = artist;
                                    musicInfoData.musicPath = musicPath;
                                    musicInfoData.imgUrl = "file://" + albumArtPath;
                                    musicInfoData.isLocalMusic = 1;
                                    musicInfoData.musicDuration = (int) duration;

                                    // A row must be flagged IS_MUSIC, except that devices whose
                                    // model is "M5 Note" skip that flag. It must also exist on
                                    // disk and pass isPlayableAudioFile.
                                    if ((isMusic != 0 || "M5 Note".equals(modelName))
                                            && StoragePaths.fileExists(musicPath)
                                            && isPlayableAudioFile(musicPath)) {
                                        // The group key comes from getSortKey. For example,
                                        // "Hello" goes under 'h', "3AM" under '3' and "(live)"
                                        // under '&'.
                                        Character sortKey = getTitleIndexChar(MusicStoreCoreImpl.this, musicInfoData.name);
                                        if (titleSort.get(sortKey) != null) {
                                            titleSort.get(sortKey).add(musicInfoData);
                                        } else {
                                            Set<MusicStoreInfoData> titles = new LinkedHashSet<>();
                                            titles.add(musicInfoData);
                                            titleSort.put(sortKey, titles);
                                        }
                                    }
                                }
                            }

                            // The cursor is closed here on the normal path. The finally block
                            // closes it only when an exception left it open.
                            cursor.close();
                            List<MusicStoreInfoData> sortedMusicList = new ArrayList<>();
                            for (Set<MusicStoreInfoData> titles : titleSort.values()) {
                                for (MusicStoreInfoData musicInfo : titles) {
                                    sortedMusicList.add(musicInfo);
                                }
                            }
                            // Groups are flattened in key order, and the new list object then
                            // replaces localMusicList.
                            setLocalMusicField(MusicStoreCoreImpl.this, sortedMusicList);
                            Sly.Companion.postMessage(new IMusicStoreClient_onRequestLocalMusicList_EventArgs(getLocalMusicField(MusicStoreCoreImpl.this)));
                        }
                    } else {
                        Sly.Companion.postMessage(new IMusicStoreClient_onRequestLocalMusicList_EventArgs(getLocalMusicField(MusicStoreCoreImpl.this)));
                    }
                } catch (Exception e) {
                    // 没有读取权限时查询失败
                    AppLog.info("MusicStoreCoreImpl", "Permission Denial");
                } finally {
                    // Any exception during the scan, which the log treats as missing read
                    // permission, leaves localMusicList unchanged and posts no event.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        }, 0L);
        return localMusicList;
    }

    /**
     * 取当前音乐专辑图片.
     */
    public static String getAlbumArtPath(MusicStoreCoreImpl tmpMusicStoreCoreImpl, int albumId) {
        // Static bridge so the scanning runnable can call queryAlbumArt.
        return tmpMusicStoreCoreImpl.queryAlbumArt(albumId);
    }

    /**
     * 取当前音乐标题的索引.
     */
    public static char getTitleIndexChar(MusicStoreCoreImpl tmpMusicStoreCoreImpl, String title) {
        // Static bridge to getSortKey for the scanning runnable.
        return tmpMusicStoreCoreImpl.getSortKey(title);
    }


    /**
     * @param albumId 专辑ID
     * @return 专辑图片
     */
    public final String queryAlbumArt(int albumId) {
        // Looks up the album row by id under the external albums content URI and returns the first
        // column of the first row (ALBUM_ART). Returns null when the row or column is absent. Runs
        // synchronously on the caller's thread, once per scanned track.
        String path;
        String[] projection = new String[]{MediaStore.Audio.Albums.ALBUM_ART};
        Uri uri = Uri.parse("content://media/external/audio/albums/"
                + Integer.toString(albumId));
        Cursor artCursor = RuntimeInfo.getAppContext().getContentResolver().query(uri, projection, null, null, null);
        if (artCursor.getCount() > 0 && artCursor.getColumnCount() > 0) {
            artCursor.moveToNext();
            path = artCursor.getString(0);
        } else {
            path = null;
        }
        artCursor.close();
        return path;
    }


    /**
     * Static accessor used by loadCachedNavAndHome's runnable to refill homeMusicInfos in place.
     */
    public static List<MusicStoreInfoData> getHomeMusicField(MusicStoreCoreImpl tmpMusicStoreCoreImpl) {
        return tmpMusicStoreCoreImpl.homeMusicInfos;
    }

    public static List<MusicStoreNavInfo> getNavInfoField(MusicStoreCoreImpl tmpMusicStoreCoreImpl) {
        return tmpMusicStoreCoreImpl.navInfos;
    }

    /**
     * Starts two independent cache reads, navigation first and then home. Each parses its JSON on
     * a YYTaskExecutor worker and, when parsing yields a list, clears and refills the current list
     * object on that worker thread. A failure in one read does not stop the other, and both
     * failures are only logged.
     */
    public final void loadCachedNavAndHome() {
        try {
            AppLog.info("MusicStoreCoreImpl", " path=" + navInfoCacheFile.getDataDir());
            FileRequest request = new CacheReadRequest(RuntimeInfo.getAppContext(), navInfoCacheFile);
            request.setResponseListener(new CacheResponseListener<byte[]>() {
                @Override
                public void onResponse(final byte[] response) {
                    LogFacade.logVerbose("MusicStoreCoreImpl", "getCachedNavData get success");
                    YYTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                List<MusicStoreNavInfo> list = JsonParser.parseJsonList(new String(response), MusicStoreNavInfo.class);
                                if (null != list) {
                                    // Clear-then-addAll keeps the same list object, so holders of
                                    // the navInfos reference see the cached entries.
                                    getNavInfoField(MusicStoreCoreImpl.this).clear();
                                    getNavInfoField(MusicStoreCoreImpl.this).addAll(list);
                                }
                            } catch (Exception tr) {
                                LogFacade.logDebug("MusicStoreCoreImpl", "getCachedNavData JsonParser.parseJsonList Exception e=" + tr);
                            }
                        }
                    });
                }
            });
            request.setErrorListener(new CacheErrorListener() {
                @Override
                public void onError(FileRequestException error) {
                    LogFacade.logDebug("MusicStoreCoreImpl", "getCachedNavData error." + error);
                }
            });
            RequestQueue.getInstance().add(request);
        } catch (Exception e) {
            LogFacade.logDebug("MusicStoreCoreImpl", "getCachedMusic Exception e=" + e);
        }
        try {
            FileRequest request = new CacheReadRequest(RuntimeInfo.getAppContext(), homeMusicInfosCacheFile);
            request.setResponseListener(new CacheResponseListener<byte[]>() {
                @Override
                public void onResponse(final byte[] response) {
                    LogFacade.logVerbose("MusicStoreCoreImpl", "getCachedHomeDataReq get success");
                    YYTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                List<MusicStoreInfoData> list = JsonParser.parseJsonList(new String(response), MusicStoreInfoData.class);
                                if (null != list) {
                                    getHomeMusicField(MusicStoreCoreImpl.this).clear();
                                    getHomeMusicField(MusicStoreCoreImpl.this).addAll(list);
                                }
                            } catch (Exception tr) {
                                LogFacade.logDebug("MusicStoreCoreImpl", "getCachedHomeDataReq JsonParser.parseJsonList Exception e=" + tr);
                            }
                        }
                    });
                }
            });
            request.setErrorListener(new CacheErrorListener() {
                @Override
                public void onError(FileRequestException error) {
                    LogFacade.logDebug("MusicStoreCoreImpl", "getCachedHomeDataReq error." + error);
                }
            });
            RequestQueue.getInstance().add(request);
        } catch (Exception e) {
            LogFacade.logDebug("MusicStoreCoreImpl", "getCachedHomeDataReq Exception e=" + e);
        }

    }

    /**
     * 替换首页精选音乐
     */
    public final void replaceHomeMusic(List<MusicStoreInfoData> homeMusic) {
        // Clear-then-addAll keeps the list identity, so holders of getCacheHomeMusicReqData see
        // the new page. Passing homeMusicInfos itself would empty it.
        homeMusicInfos.clear();
        homeMusicInfos.addAll(homeMusic);
    }

    @Override
    public MusicStoreInfoData getUploadedMusicInfo(long id) {
        // The field is read once, so the id check and the return use the same object even if
        // updateCacheUploadedMusic runs in between.
        MusicStoreInfoData uploadedMusicCopy = this.uploadedMusic;
        if (uploadedMusicCopy != null && uploadedMusicCopy.id == id) {
            return uploadedMusicCopy;
        }
        return null;
    }

    @Override
    public MusicStoreInfoData getCacheMusicInfo(String musicUrl) {
        if (!TextHelper.isBlankText(musicUrl)) {
            for (MusicStoreInfoData musicInfo : cachedMusicSet) {
                if (musicUrl.equals(musicInfo.musicUrl)) {
                    return musicInfo;
                }
            }
        }

        return null;
    }

    /**
     * 更新音乐的播放状态
     */
    @Override
    public void updateCacheMusicInfoPlayState(MusicStoreInfoData playingInfoData) {
        // Updates the play state of every cached entry with that id and leaves all others as they
        // are. A null argument changes nothing.
        for (MusicStoreInfoData info : cachedMusicSet) {
            if (playingInfoData != null && playingInfoData.id == info.id) {
                info.playState = playingInfoData.playState;
            }
        }
    }

    /**
     * 更新音乐信息
     */
    @Override
    public void updateMusicInfoState(List<MusicStoreInfoData> newInfoDatas) {
        // Applies the single-item merge to each element. A null or empty list is only logged.
        if (newInfoDatas != null && !newInfoDatas.isEmpty()) {
            for (MusicStoreInfoData musicInfoData : newInfoDatas) {
                updateMusicInfoState(musicInfoData);
            }
        } else {
            LogFacade.logWarn("MusicStoreCoreImpl", "updateMusicInfoState infoDatas=null");
        }
    }

    @Override
    public MusicStoreInfoData getLocalMusicInfo(long id) {
        if (!EmptyChecks.isCollectionEmpty(localMusicList)) {
            for (MusicStoreInfoData info : localMusicList) {
                if (info.id == id) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 下载或已下载列表 判断音乐是否缓存成功
     */
    @Override
    public boolean musicIsCacheCompleted(MusicStoreInfoData musicInfo) {
        boolean isCached = false;
        if (musicInfo != null && !TextHelper.isNullOrEmpty(musicInfo.musicUrl)) {
            MusicStoreInfoData info = getCacheMusicInfo(musicInfo.musicUrl);
            //已在已下载列表

            if (info != null
                    && (info.state == IMusicStoreClient.DownLoadState.FINISH)
                    && YYFileUtils.isFileExisted(info.musicPath)) {
                isCached = true;
                musicInfo.musicPath = info.musicPath;
                musicInfo.state = IMusicStoreClient.DownLoadState.FINISH;
                musicInfo.musicProgress = 100;
            }
        } else {
            LogFacade.logAlert("MusicStoreCoreImpl", "musicIsCacheCompleted error : " + musicInfo);
        }
        return isCached;
    }

    @Override
    public void updateLocalMusicInfoPlayState(MusicStoreInfoData playingInfoData) {
        for (MusicStoreInfoData info : localMusicList) {
            if (playingInfoData != null && playingInfoData.id == info.id) {
                info.playState = playingInfoData.playState;
            } else {
                info.playState = IMusicStoreClient.PlayState.NORMAL;
            }
        }
    }

    /**
     * 将音频信息加入缓存集合并保存
     */
    @Override
    public void addCachedMusic(MusicStoreInfoData info) {
        // The set is changed first and then persisted. saveCachedMusic writes only FINISH entries,
        // so a newly added download is saved once it finishes.
        addToCache(info);
        saveCachedMusic();
    }

    /**
     * Any entry with the same id is removed before adding, so the set keeps one entry per id and
     * the new object moves to the end of the insertion order. The loop breaks right after remove
     * because continuing to iterate a LinkedHashSet after changing it would throw
     * ConcurrentModificationException.
     */
    public final void addToCache(MusicStoreInfoData info) {
        if (!EmptyChecks.isSetEmpty(cachedMusicSet)) {
            for (MusicStoreInfoData tmpInfo : cachedMusicSet) {
                if (tmpInfo.id == info.id) {
                    cachedMusicSet.remove(tmpInfo);
                    break;
                }
            }
        }

        if (cachedMusicSet != null) {
            cachedMusicSet.add(info);
        }
    }

    @Override
    public MusicStoreInfoData getDownloadedMusicInfo(long id) {
        // Only finished downloads are returned. An entry with the same id that is still
        // downloading or failed gives null.
        if (!EmptyChecks.isSetEmpty(cachedMusicSet)) {
            AppLog.info("robin", "mcacheMusicelsist=" + cachedMusicSet.size());
            for (MusicStoreInfoData musicInfo : cachedMusicSet) {
                if (musicInfo.state == IMusicStoreClient.DownLoadState.FINISH
                        && musicInfo.id == id) {
                    return musicInfo;
                }
            }
        }
        return null;
    }

    /**
     * 重置本地音乐和已缓存音乐的状态，并保存已下载完成的音乐
     */
    @Override
    public void resetCachedMusicState() {
        // Every local track goes back to NORMAL play state.
        if (!EmptyChecks.isCollectionEmpty(localMusicList)) {
            for (MusicStoreInfoData info : localMusicList) {
                info.playState = IMusicStoreClient.PlayState.NORMAL;
            }
        }

        if (!EmptyChecks.isSetEmpty(cachedMusicSet)) {
            List<MusicStoreInfoData> musicInfos = new ArrayList<MusicStoreInfoData>();
            for (MusicStoreInfoData musicInfo : cachedMusicSet) {
                // Finished entries are reset and collected for saving. In-progress downloads are
                // set back to NORMAL and their requests, keyed by musicUrl, are cancelled. Entries
                // in any other state are left as they are.
                if (IMusicStoreClient.DownLoadState.FINISH == musicInfo.state) {
                    musicInfo.playState = IMusicStoreClient.PlayState.NORMAL;
                    musicInfos.add(musicInfo);
                } else if (IMusicStoreClient.DownLoadState.DOWNLOADING == musicInfo.state) {
                    musicInfo.state = IMusicStoreClient.DownLoadState.NORMAL;
                    RequestManager.instance().getCommonProcessor().cancelAll(musicInfo.musicUrl);
                }
            }

            // With no finished entries nothing is written, so the earlier cache file stays as it
            // was.
            if (EmptyChecks.isCollectionEmpty(musicInfos)) {
                return;
            }

            try {
                FileRequest request = new CacheWriteRequest(RuntimeInfo.getAppContext(), cachedMusicFile,
                        JsonParser.toJson(musicInfos).getBytes());
                request.setResponseListener(new CacheResponseListener<CacheResponse>() {
                    @Override
                    public void onResponse(CacheResponse response) {
                        LogFacade.logWarn("MusicStoreCoreImpl", "saveCachedMusic File data put %s", response);
                    }
                });
                request.setErrorListener(new CacheErrorListener() {
                    @Override
                    public void onError(FileRequestException error) {
                        LogFacade.logDebug("MusicStoreCoreImpl", "saveCachedMusic File data put error." + error);
                    }
                });

                RequestQueue.getInstance().add(request);
            } catch (Throwable tr) {
                LogFacade.logDebug("MusicStoreCoreImpl", "saveCachedMusic exception=" + tr);
            }
        }

    }

    @Override
    public void saveCachedMusic() {
        List<MusicStoreInfoData> musicInfos = null;
        if (!EmptyChecks.isSetEmpty(cachedMusicSet)) {
            musicInfos = new ArrayList<MusicStoreInfoData>();
            for (MusicStoreInfoData musicInfo : cachedMusicSet) {
                if (IMusicStoreClient.DownLoadState.FINISH == musicInfo.state) {
                    musicInfos.add(musicInfo);
                }
            }
        }

        if (EmptyChecks.isCollectionEmpty(musicInfos)) {
            return;
        }

        try {
            FileRequest request = new CacheWriteRequest(RuntimeInfo.getAppContext(), cachedMusicFile,
                    JsonParser.toJson(musicInfos).getBytes());
            request.setResponseListener(new CacheResponseListener<CacheResponse>() {
                @Override
                public void onResponse(CacheResponse response) {
                    LogFacade.logWarn("MusicStoreCoreImpl", "saveCachedMusic File data put %s", response);
                }
            });
            request.setErrorListener(new CacheErrorListener() {
                @Override
                public void onError(FileRequestException error) {
                    LogFacade.logDebug("MusicStoreCoreImpl", "saveCachedMusic File data put error." + error);
                }
            });
            RequestQueue.getInstance().add(request);
        } catch (Throwable tr) {
            LogFacade.logDebug("MusicStoreCoreImpl", "saveCachedMusic exception=" + tr);
        }
    }

    @Override
    public void setMusicStoreSearchKey(String key) {
        musicStoreSearchKey = key;
    }

    @Override
    public String getMusicStoreSearchKey() {
        return musicStoreSearchKey;
    }

    @Override
    public void setNeedRealClip(boolean clip) {
        this.needRealClip = clip;
    }

    @Override
    public boolean isNeedRealClip() {
        return this.needRealClip;
    }

    @Override
    public void setUseStoreMusicState(boolean isUseStoreMusic) {
        this.useStoreMusic = isUseStoreMusic;
    }

    @Override
    public boolean isUseStoreMusic() {
        return this.useStoreMusic;
    }

    /**
     * A beat config is downloaded only when its local file is missing and a URL exists. An
     * existing path is handed to the repository to preload instead. A null argument, or no URL
     * together with a blank path, does nothing.
     */
    @Override
    public void checkBeatConfig(MusicStoreInfoData musicInfoData) {

        if (musicInfoData == null) {
            return;
        }

        if (!FileUtil2.isFileExistsSafe(musicInfoData.beatConfigPath)
                && !StackTraceUtils.isEmptyText(musicInfoData.beatConfigUrl)) {
            startDownloadBeatConfig(musicInfoData).subscribe(
                    aBoolean -> LogFacade.logWarn("MusicStoreCoreImpl", "startDownloadBeatConfig %s", aBoolean),
                    throwable -> LogFacade.logThrowable("MusicStoreCoreImpl", "startDownloadBeatConfig ", throwable));
        } else if (!EmptyChecks.isBlankText(musicInfoData.beatConfigPath)) {
            MusicRepository.getInstance().preloadBeatConfig(musicInfoData.id, musicInfoData.beatConfigPath);
        }
    }

    /**
     * The path and cache entry are set when this is called, but the download itself runs only when
     * the returned Single is subscribed, since Single.create is lazy. The file name is the part
     * after the last "/", so "a/b/beat.rs" gives "beat.rs". A URL without "/" falls back to the
     * track name plus ".rs".
     */
    @Override
    public Single<Boolean> startDownloadBeatConfig(MusicStoreInfoData musicInfoData) {
        LogFacade.logWarn("MusicStoreCoreImpl", "startDownloadBeatConfig " + musicInfoData);
        if (StackTraceUtils.isEmptyText(musicInfoData.beatConfigUrl)) {
            return Single.error(new Throwable("musicInfo.beatConfigUrl is %s" + musicInfoData.beatConfigUrl));
        }

        String fileName = "";
        if (musicInfoData.beatConfigUrl.length() > 0
                && musicInfoData.beatConfigUrl.lastIndexOf("/") != -1) {
            fileName = musicInfoData.beatConfigUrl.substring(musicInfoData.beatConfigUrl.lastIndexOf("/") + 1, musicInfoData.beatConfigUrl.length());
        } else {
            fileName = musicInfoData.name + ".rs";
        }
        // 目录
        try {
            musicInfoData.beatConfigPath = MusicStorePaths.createCacheFile("beatConfig", fileName);
        } catch (Exception e) {
            LogFacade.logThrowable("MusicStoreCoreImpl", "startDownloadBeatConfig Can't create data dir", e);
            return Single.error(new Throwable("Can't create data dir"));
        }
        // The entry is put into cachedMusicSet before the download, so the set already holds the
        // target beatConfigPath.
        addToCache(musicInfoData);

        return Single.create(emitter -> downloadBeatConfigRx(musicInfoData, emitter));
    }


    @Override
    public void startDownloadMusic(MusicStoreInfoData musicInfoData) {
        startDownloadMusic(musicInfoData, true);
    }

    /**
     * A blank musicUrl stops here without changing state. A last path part without a dot gets
     * ".mp3", so "a/b/track01" becomes "track01.mp3" and a URL ending in "/" becomes ".mp3". The
     * entry is marked DOWNLOADING at progress 0 and cached. When a beat config URL exists, the
     * audio download starts only after that config succeeds or fails.
     */
    @Override
    public void startDownloadMusic(final MusicStoreInfoData musicInfoData, final boolean autoPlay) {
        if (EmptyChecks.isBlankText(musicInfoData.musicUrl)) {
            LogFacade.logDebug("MusicStoreCoreImpl", "startDownloadMusic musicInfo.musicUrl is null musicInfo: " + musicInfoData);
            return;
        }
        String fileName = "";
        if (musicInfoData.musicUrl.length() > 0
                && musicInfoData.musicUrl.lastIndexOf("/") != -1) {
            fileName = musicInfoData.musicUrl.substring(musicInfoData.musicUrl.lastIndexOf("/") + 1, musicInfoData.musicUrl.length());
        } else {
            fileName = musicInfoData.name + ".mp3";
        }

        if (fileName.indexOf(".") == -1) {
            fileName += ".mp3";
        }

        try {
            musicInfoData.musicPath = MusicStorePaths.createCacheFile("musicstore", fileName);
        } catch (Exception e) {
            LogFacade.logThrowable("MusicStoreCoreImpl", "startDownloadMusic Can't create data dir", e);
            return;
        }
        musicInfoData.musicProgress = 0;
        musicInfoData.state = IMusicStoreClient.DownLoadState.DOWNLOADING;
        addToCache(musicInfoData);

        if (!TextHelper.isBlankText(musicInfoData.beatConfigUrl)) {
            startDownloadBeatConfig(musicInfoData).subscribe(
                    aBoolean -> onBeatConfigDownloaded(musicInfoData, autoPlay, aBoolean),
                    throwable -> onBeatConfigDownloadError(musicInfoData, autoPlay, throwable));

        } else {
            downloadMusicFile(musicInfoData, autoPlay);
        }
    }

    /**
     * Downloads the beat config file, then has the repository parse it. A null parse result or any
     * error clears beatConfigPath, so the entry no longer points at an unusable file. The cache is
     * saved on every outcome before the emitter signals success or error.
     */
    private void downloadBeatConfigRx(final MusicStoreInfoData musicInfoData, final SingleEmitter<Boolean> emitd) throws Exception {
        // 下载后缓存路径交给 repository
        Downloader.getInstance().download(musicInfoData.beatConfigUrl, musicInfoData.beatConfigPath, null)
                .flatMap(file -> MusicRepository.getInstance().getBeatConfig(musicInfoData.id, musicInfoData.beatConfigPath))
                .subscribe(beatConfig -> {
                    if (beatConfig == null) {
                        musicInfoData.beatConfigPath = "";
                    }
                    saveCachedMusic();
                    emitd.onSuccess(true);
                }, throwable -> {
                    LogFacade.logException("MusicStoreCoreImpl", throwable);
                    musicInfoData.beatConfigPath = "";
                    saveCachedMusic();
                    emitd.onError(throwable);
                });
    }

    /**
     * A finished event goes to onMusicDownloadFinished. Any other event marks the track
     * DOWNLOADING with the reported progress and posts a refresh so the UI can update.
     */
    private void onMusicDownloadProgress(final MusicStoreInfoData musicInfoData, final boolean autoPlay, final FileInfo event) throws Exception {
        if (event.mIsDone) {//下载成功

            LogFacade.logWarn("MusicStoreCoreImpl", "startDownloadMusic music download success!");
            LogFacade.logWarn("MusicStoreCoreImpl", "startDownloadMusic music download success!");

            onMusicDownloadFinished(musicInfoData, autoPlay);
        } else {
            musicInfoData.state = IMusicStoreClient.DownLoadState.DOWNLOADING;
            LogFacade.logVerbose("MusicStoreCoreImpl", "startDownloadMusic progress = %s", event.mProgress);
            musicInfoData.musicProgress = event.mProgress;
            Sly.Companion.postMessage(new IMusicStoreClient_refreshMusicDownloadState_EventArgs(musicInfoData));
        }
    }

    /**
     * Progress events are observed on the Android main thread, so state changes and refresh events
     * come from there. A failure marks the track ERROR and posts a refresh, but does not save the
     * cache.
     */
    public final void downloadMusicFile(final MusicStoreInfoData musicInfoData, final boolean autoPlay) {

        DownloadManager.getInstance()
                .download(musicInfoData.musicUrl, musicInfoData.musicPath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> onMusicDownloadProgress(musicInfoData, autoPlay, info), throwable -> {
                    LogFacade.logThrowable("MusicStoreCoreImpl", "startDownloadMusic onErrorResponse = ", throwable);
                    musicInfoData.state = IMusicStoreClient.DownLoadState.ERROR;
                    Sly.Companion.postMessage(new IMusicStoreClient_refreshMusicDownloadState_EventArgs(musicInfoData));
                });

    }

    /**
     * FINISH is set before the auto-play check and before saving, so the saved JSON includes this
     * track.
     */
    public final void onMusicDownloadFinished(final MusicStoreInfoData musicInfo, final boolean autoPlay) {
        musicInfo.state = IMusicStoreClient.DownLoadState.FINISH;
        Sly.Companion.postMessage(new IMusicStoreClient_refreshMusicDownloadState_EventArgs(musicInfo));
        if (enableAutoPlayAfterDownloaded && autoPlay && musicInfo.canAutoPlay()) { //自动播放状态已下载完成
            LogFacade.logWarn("MusicStoreCoreImpl", "onResponseSuccess music auto play : " + musicInfo.toString());
            autoPlayIfLatest(musicInfo);
        }
        saveCachedMusic();
    }

    /**
     * Plays the track when it is last in the cached set's insertion order. Otherwise the loop
     * plays it only on reaching its own index with a state other than DOWNLOADING. If the track is
     * not in a non-empty set, indexOf returns -1 and nothing plays. An empty set gives -1 for both
     * index and lastIndex, so it plays.
     */
    public void autoPlayIfLatest(MusicStoreInfoData musicInfo) {

        List<MusicStoreInfoData> cachedMusicList = new ArrayList<MusicStoreInfoData>(cachedMusicSet);

        int index = -1;
        int lastIndex = cachedMusicList.size() - 1;
        MusicStoreInfoData nextMusicInfo = null;
        index = cachedMusicList.indexOf(musicInfo);
        if (index == lastIndex) {
            startPlayingMusic(musicInfo);
        } else {
            //从后往前查找该音乐，不在下载中时播放
            for (int i = lastIndex; i >= 0; i--) {
                nextMusicInfo = cachedMusicList.get(i);
                if (IMusicStoreClient.DownLoadState.DOWNLOADING != nextMusicInfo.state && index == i) {
                    startPlayingMusic(musicInfo);
                    break;
                }
            }

        }
    }

    /**
     * A failed beat config does not block the audio download. The music file is still fetched.
     */
    private void onBeatConfigDownloadError(final MusicStoreInfoData musicInfoData, final boolean autoPlay, Throwable throwable) throws Exception {
        LogFacade.logThrowable("MusicStoreCoreImpl", "startDownloadBeatConfig ", throwable);
        downloadMusicFile(musicInfoData, autoPlay);
    }

    private void onBeatConfigDownloaded(final MusicStoreInfoData musicInfoData, final boolean autoPlay, Boolean result) throws Exception {
        LogFacade.logWarn("MusicStoreCoreImpl", "startDownloadBeatConfig %s", result);
        downloadMusicFile(musicInfoData, autoPlay);
    }

    /**
     * Marks the track PLAY, stops any current playback (playState 2, queued release), then queues
     * playback of the track's path. Finally the cached entry's play state is updated and listeners
     * are told to refresh.
     */
    public final void startPlayingMusic(MusicStoreInfoData musicInfo) {
        musicInfo.playState = IMusicStoreClient.PlayState.PLAY;
        playMusic("", false);
        playMusic(musicInfo.musicPath, true);

        updateCacheMusicInfoPlayState(musicInfo);

        Sly.Companion.postMessage(new IMusicStoreClient_playMusicRefresh_EventArgs(musicInfo));
        Sly.Companion.postMessage(new IMusicStoreClient_refreshMuiscInfoState_EventArgs(false));
    }

    @Override
    public void playMusic(String strPath, boolean isPlay) {
        String localPath = "";
        boolean isPrepared = false;

        if (isPlay) {
            if (TextHelper.isBlankText(strPath)) {
                return;
            }

            Uri uri = Uri.parse(strPath);
            String scheme = uri.getScheme();
            localPath = strPath;
            isPrepared = scheme == null && YYFileUtils.isFileExisted(strPath);
            if (scheme != null) {
            } else if (YYFileUtils.isFileExisted(localPath)) {
            } else {
                return;
            }
        }

        try {
            LogFacade.logVerbose("MusicStoreCoreImpl", String.format(" isPlay = %s, path = %s, mPlayer = %s", isPlay, strPath, mediaPlayer));
            if (isPlay) {
                // The values are copied into final locals so the queued runnable uses them as they
                // were when the call was made.
                final boolean bPlay = isPrepared;
                final String path = localPath;
                playerTaskQueue.post(new Runnable() {
                    @Override
                    public void run() {
                        startPlayback(path, bPlay);
                    }
                });

            } else {
                // This is set on the calling thread before the release is queued, and the queued
                // releasePlayer later sets playState to 0. So 2 can only be seen until that task has run.
                playState = 2; //停止策略, 主动停止
                releasePlayState();
            }
        } catch (Throwable tr) {
            LogFacade.logDebug("MusicStoreCoreImpl", "playMusic exception = " + tr);
        }

    }

    @Override
    public void playMusic(final boolean isPlay) {
        playMusic(currentPlayPath, isPlay);
    }

    @Override
    public void setEnableAutoPlayAfterDownloaded(boolean enableAutoPlayAfterDownloaded) {
        LogFacade.logWarn("MusicStoreCoreImpl", "setEnableAutoPlayAfterDownloaded: %b", enableAutoPlayAfterDownloaded);
        this.enableAutoPlayAfterDownloaded = enableAutoPlayAfterDownloaded;
    }

    @Override
    public void addUserTalkSongMusicToList(List<MusicStoreInfoData> newInfoDatas) {
        MusicStoreInfoData oldInfo;
        for (MusicStoreInfoData newInfo : newInfoDatas) {
            if (this.localMusicList.contains(newInfo)) {
                oldInfo = this.localMusicList.get(localMusicList.indexOf(newInfo));
                this.localMusicList.remove(oldInfo);
            }
        }
        this.localMusicList.addAll(0, newInfoDatas);
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        LogFacade.logDebug("MusicStoreCoreImpl", "play music path : " + currentPlayPath + ", error what : " + what + ", extra : " + extra);
        Sly.Companion.postMessage(new MusicPrepareEventArgs(4));
        return true;
    }

    /**
     * 返回排序索引：中文返回拼音首字母，字母返回其小写，数字直接返回，其他返回'&'
     */
    public final char getSortKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return '&';
        }
        String firstLetter = key.substring(0, 1);
        if (firstLetter.matches("[\\u4e00-\\u9fa5]+")) {
            return toPinyin(firstLetter).charAt(0);
        }
        if (Character.isLetter(firstLetter.charAt(0))) {
            return Character.toLowerCase(firstLetter.charAt(0));
        } else if (Character.isDigit(firstLetter.charAt(0))) {
            return firstLetter.charAt(0);
        } else {
            return '&';
        }
    }

    /**
     * Thin wrapper around PinyinUtils.getPinyin used by getSortKey for the first character of a
     * Chinese title.
     */
    public final String toPinyin(String key) {
        return PinyinUtils.getPinyin(key);
    }

}
