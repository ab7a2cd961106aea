package app.music.store;

import com.template.list.music.data.IMusicStoreClient;

import org.jetbrains.annotations.NotNull;

/**
 * @Description 播放状态变化时的监听者
 */
public interface MusicPlayStateListener {
    
    /**
     * 通知播放状态发生变化
     * 
     * @param musicId 音乐id
     * @param oldPlayState 老的播放状态
     */
    void onPlayStateChanged(long musicId, @NotNull IMusicStoreClient.PlayState oldPlayState);

    /**
     * A music row was tapped while its track was in the given play state.
     */
    void onMusicClick(long musicId, @NotNull IMusicStoreClient.PlayState playState);

}
