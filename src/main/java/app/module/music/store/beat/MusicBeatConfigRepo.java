package app.module.music.store.beat;

import com.template.list.music.data.MusicTypeListDataResult;
import com.template.list.music.repo.BeatInfo;
import com.template.list.music.repo.CollectResult;
import com.template.list.music.repo.MusicBeatConfig;
import com.template.list.music.repo.PcmInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

import com.template.util.http.HttpResult;

import music.repo.BeatConfig;
import music.repo.MusicRepository;

/**
 * The beat configs that the music store core has read: a track's config once its file was loaded.
 */
public final class MusicBeatConfigRepo {
    private static final MusicBeatConfigRepo INSTANCE = new MusicBeatConfigRepo();

    public static MusicBeatConfigRepo getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the track's config was not loaded yet. The core's reader keeps each sample's
     * strength ratio and no beat times, so the config holds the samples' ratios and no beats.
     */
    public MusicBeatConfig getBeatConfig(long musicId) {
        MusicRepository repository = MusicRepository.getInstance();
        BeatConfig config;
        synchronized (repository.beatConfigCache) {
            config = repository.beatConfigCache.get(musicId);
        }
        if (config == null) {
            return null;
        }
        List<PcmInfo> pcmInfos = new ArrayList<>();
        if (config.pcmSamples != null) {
            for (music.repo.PcmInfo sample : config.pcmSamples) {
                pcmInfos.add(new PcmInfo(0, 0f, sample.strengthRatio, 0f));
            }
        }
        return new MusicBeatConfig(Collections.<BeatInfo>emptyList(), pcmInfos);
    }

    public MusicBeatConfig getConfig(long musicId) {
        return getBeatConfig(musicId);
    }

    /**
     * Reads the track's config file into the core's cache, from which getBeatConfig then answers.
     */
    public Observable<BeatConfig> fetchBeatConfig(long musicId, String path) {
        return MusicRepository.getInstance().fetchBeatConfig(musicId, path);
    }

    public Observable<BeatConfig> loadBeatConfig(long musicId, String path) {
        return MusicRepository.getInstance().getBeatConfig(musicId, path);
    }

    public Observable<HttpResult<CollectResult>> collectMusic(long musicId, int action) {
        return MusicRepository.getInstance().collectMusic(musicId, action);
    }

    public Observable<MusicTypeListDataResult> getFavoriteMusicList(String nextCursor, String sign, int count) {
        return MusicRepository.getInstance().getFavoriteMusicList(nextCursor, sign, count);
    }
}
