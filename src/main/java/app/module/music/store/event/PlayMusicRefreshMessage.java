package app.module.music.store.event;

import com.template.list.music.repo.MusicStoreInfoData;

import tv.athena.core.sly.SlyMessage;

/**
 * Says that a track's download state changed, so a panel playing it can reload it.
 */
public class PlayMusicRefreshMessage implements SlyMessage {
    private final MusicStoreInfoData musicInfo;

    public PlayMusicRefreshMessage(MusicStoreInfoData musicInfo) {
        this.musicInfo = musicInfo;
    }

    public MusicStoreInfoData getMusicInfo() {
        return musicInfo;
    }
}
