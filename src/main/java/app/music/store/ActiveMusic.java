package app.music.store;

import com.template.list.music.data.IMusicStoreClient;

/**
 * The track that a music list is playing now, and in which play state.
 */
public class ActiveMusic {
    private final long musicId;
    private final IMusicStoreClient.PlayState playState;

    public ActiveMusic(long musicId, IMusicStoreClient.PlayState playState) {
        this.musicId = musicId;
        this.playState = playState;
    }

    public long getMusicId() {
        return musicId;
    }

    public IMusicStoreClient.PlayState getPlayState() {
        return playState;
    }
}
