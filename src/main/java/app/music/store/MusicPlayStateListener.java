package app.music.store;

import com.template.list.music.data.IMusicStoreClient;

import t.f.a.c_2;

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
    void onPlayStateChanged(long musicId, @c_2 IMusicStoreClient.PlayState oldPlayState);

}
