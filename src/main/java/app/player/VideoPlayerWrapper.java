/*
 * Wraps two handles. One is a VodPerformer, built at construction from a fresh
 * PlayerConfigBuilder, which handles playback control and the listener. The other is a VodPlayer
 * taken from it by refreshPlayer, which supplies the playing URL, player uid and view. The methods
 * check their handle for null and fall back to a no-op, false, an empty string, 0 or null.
 */
package app.player;

import android.content.Context;
import android.view.TextureView;

import com.template.util.share.VideoBasicInfoDto;
import com.yy.transvod.player.VodPlayer;

import app.vod.core.PlayerEventListener;
import lib.shared.vod.config.PlayerConfigBuilder;
import sdk.player.vod.VodPerformer;

public class VideoPlayerWrapper {

    public VodPerformer core;


    /**
     * Null until refreshPlayer runs, so the URL, uid and view getters return their fallbacks
     * before then.
     */
    public VodPlayer player;

    public VideoPlayerWrapper(Context context) {
        core = new VodPerformer(context, new PlayerConfigBuilder().build());
    }

    public void clear() {

    }

    public void refreshPlayer(boolean isCacheFile) {
        if(core != null) {
            player = core.getVodPlayer();

        }
    }

    public String getPlayingUrl() {
        return player != null ? player.getPlayingUrl() : "";
    }

    public long getPlayerUid() {
        return player != null ? player.getPlayerUID() : 0L;
    }

    public TextureView getPlayerView() {
        // The view is returned only when it is a TextureView; any other view type gives null.
        if(player != null && player.getPlayerView() instanceof TextureView) {
            return (TextureView) player.getPlayerView();
        }
        return null;
    }

    public VodPlayer getPlayer() {
        return player;
    }



    public boolean isPlaying() {
        return core != null ? core.isPlaying(): false;
    }


    public void pause() {
        if(core != null) {
            core.pause();
        }
    }


    public void play(VideoBasicInfoDto  pagePlayContext) {
        if(core != null) {
            core.play(pagePlayContext.getUrl());
        }
    }

    public void resume() {
        if(core != null) {
            core.resume();
        }
    }


    public void setListener(PlayerEventListener listener) {
        if(core != null) {
            core.setListener(listener);
        }
    }

    public void stop() {
        if (core != null) {
            core.stop();

        }
    }

}
