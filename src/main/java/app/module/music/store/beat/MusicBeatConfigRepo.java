package app.module.music.store.beat;

import com.template.list.music.repo.BeatInfo;
import com.template.list.music.repo.MusicBeatConfig;
import com.template.list.music.repo.PcmInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
        BeatConfig config = MusicRepository.getInstance().beatConfigCache.get(musicId);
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
}
