/*
 * Singleton music data source. List, search and favourite calls go straight to the MusicApi proxy
 * from ApiService, while beat configs are read from a JSON file and cached in memory.
 * getBeatConfig checks the cache under its lock and otherwise calls fetchBeatConfig, which parses
 * the file on the IO scheduler. Both paths deliver on the Android main thread. preloadBeatConfig
 * subscribes only to fill the cache, and it logs success or failure.
 */
package music.repo;

import android.util.LongSparseArray;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.template.list.music.data.MusicNavDataResult;
import com.template.list.music.repo.CollectResult;
import com.template.util.http.HttpResult;
import com.template.list.music.data.MusicTypeListDataResult;
import com.template.list.music.repo.SearchMusicResponse;
import com.yy.mobile.util.YYFileUtils;

import app.net.api.ApiService;
import app.util3.FileUtil2;
import app.util3.SingletonHolder;
import app.util3.TextHelper;
import app.logging.LogFacade;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * 音乐数据仓库。
 * - 统一管理音乐 API 与 beat 配置缓存。
 */
public class MusicRepository extends ApiService<MusicApi> {
    /**
     * Holds at most one entry, since each disk read clears it before inserting. Access is
     * synchronized on the array itself.
     */
    public LongSparseArray<BeatConfig> beatConfigCache = new LongSparseArray<>();

    public static SingletonHolder<MusicRepository> instanceProvider = new SingletonHolder<MusicRepository>() {
        @Override
        public MusicRepository create() {
            return new MusicRepository();
        }
    };

    public static MusicRepository getInstance() {
        return instanceProvider.get();
    }

    private void readBeatConfigFromDisk(String musicBeatConfigPath, final long musicId, ObservableEmitter<BeatConfig> emitter) throws Exception {
        // A blank or missing path ends the stream with FileNotFoundException and skips the read.
        if (TextHelper.isBlankText(musicBeatConfigPath) || !FileUtil2.isFileExistsSafe(musicBeatConfigPath)) {
            emitter.onError(new FileNotFoundException("File not found: " + musicBeatConfigPath));
            return;
        }
        final BeatConfig data;
        long lastSystemElapsedTime = System.currentTimeMillis();
        String json = YYFileUtils.readJsonData(musicBeatConfigPath);
        LogFacade.logVerbose("MusicDataRepository", "getMusicBeatConfigFromDisk read File cost %s, path %s", (System.currentTimeMillis() - lastSystemElapsedTime), musicBeatConfigPath);
        long parseStartTime = System.currentTimeMillis();
        // Parse errors throw out of this method, and Observable.create passes them to the
        // subscriber's onError.
        JsonObject configObject = new JsonParser().parse(json).getAsJsonObject();
        List beatList = com.template.util.JsonParser.toList(configObject.getAsJsonArray("beatList"), BeatInfo.class);
        List pcmSamples = com.template.util.JsonParser.toList(configObject.getAsJsonArray("pcmList"), PcmInfo.class);
        data = new BeatConfig(beatList, pcmSamples);
        LogFacade.logVerbose("MusicDataRepository", "getMusicBeatConfigFromDisk cost %s, path %s", (System.currentTimeMillis() - parseStartTime), musicBeatConfigPath);
        synchronized (beatConfigCache) {
            // Clearing before put keeps only the latest id: reading id 7 after id 3 leaves only 7
            // cached.
            beatConfigCache.clear();

            beatConfigCache.put(musicId, data);
        }

        // Emitted after caching, so a later getBeatConfig call for the same id is served from
        // memory.
        emitter.onNext(data);
        emitter.onComplete();
    }

    @Override
    public Class<MusicApi> getServiceClass() {
        return MusicApi.class;
    }

    public Observable<BeatConfig> getBeatConfig(long musicId, String path) {
        BeatConfig beatConfig;
        synchronized (beatConfigCache) {
            beatConfig = beatConfigCache.get(musicId);
        }
        // A cache hit is still moved to the main thread, so subscribers get values on the same
        // thread as after a disk read.
        return beatConfig != null ? Observable.just(beatConfig).observeOn(AndroidSchedulers.mainThread()) : fetchBeatConfig(musicId, path);
    }

    public Observable<BeatConfig> fetchBeatConfig(final long musicId, final String path) {
        LogFacade.logVerbose("MusicDataRepository", "getMusicBeatConfigFromDisk musicId %s, path %s", musicId, path);
        // Nothing is read until subscription, and each subscription reads and parses the file
        // again on an IO thread.
        return Observable.<BeatConfig>create(emitter -> readBeatConfigFromDisk(path, musicId, emitter))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void preloadBeatConfig(final long musicId, final String path) {
        // Giving an error consumer keeps a missing or bad file from reaching RxJava's global error
        // handler.
        getBeatConfig(musicId, path).subscribe(
                beatConfig -> LogFacade.logWarn("MusicDataRepository", "parseMusicBeatConfigToCache musicId %s, path %s success", Long.valueOf(musicId), path),
                th -> LogFacade.logException("MusicDataRepository", th));
    }

    public Observable<MusicNavDataResult> getMusicNav() {
        return api.listMusicMenus();
    }

    public Observable<SearchMusicResponse> searchMusic(String text, String cursor) {
        return api.searchMusic(text, "all", cursor, 20, "");
    }

    public Observable<MusicTypeListDataResult> getMusicByClassify(int classifyId, String nextCursor, String sign) {
        // Page size is fixed at 20 here, while getFavoriteMusicList lets the caller choose count.
        return api.listMusicByClassify(classifyId, nextCursor, 20, sign);
    }

    public Observable<HttpResult<CollectResult>> collectMusic(long musicId, int action) {
        return api.collectMusic(musicId, action);
    }

    public Observable<MusicTypeListDataResult> getFavoriteMusicList(String nextCursor, String sign, int count) {
        return api.getFavoriteList(nextCursor, sign, count);
    }
}
