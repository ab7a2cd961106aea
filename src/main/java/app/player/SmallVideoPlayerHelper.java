/*
 * Drives a single VideoPlayerWrapper for short-video playback. initPlayer creates it and sets the
 * event listener, attachPlayer pulls in the underlying VodPlayer, and the play, pause, resume and
 * stop calls forward to it. Most methods do nothing when no player exists, but attachPlayer, play
 * and getPlayingUrl use player without a check, so initPlayer must run first.
 */
package app.player;

import android.content.Context;
import android.view.TextureView;

import com.template.util.share.VideoBasicInfoDto;

import app.logging.LogFacade;
import app.util3.StringUtils2;
import app.vod.core.PlayerEventListener;
import app.vod.core.record.PlayUrlRecorder;

import java.util.HashMap;

public class SmallVideoPlayerHelper {

    public VideoPlayerWrapper player;

    /**
     * Starts true and is cleared only by attachPlayer; nothing reads it except the attach log
     * message.
     */
    public boolean detached = true;

    public SmallVideoPlayerHelper() {
        new HashMap<>();
    }



    public void attachPlayer() {
        LogFacade.logWarn("SmallVideoPlayerHelper", "attachVideoPlayer isDetach=" + detached);
        // Without this step the wrapper's VodPlayer stays null, so getPlayingUrl returns an empty
        // string, the player uid logs as 0 and getTextureView returns null.
        player.refreshPlayer(true);
        detached = false;
    }


    public void clearRender() {
        LogFacade.logWarn("SmallVideoPlayerHelper", "clearRender: " + player.getPlayerUid());
        if(player != null) {
            player.clear();
        }
    }

    public TextureView getTextureView() {
        if(player != null) {
            return player.getPlayerView();
        }
        return null;
    }


    public VideoPlayerWrapper getPlayerWrapper() {
        return player;
    }

    public String getPlayingUrl() {
        return player.getPlayingUrl();
    }


    public void initPlayer(Context context, PlayerEventListener listener) {
        LogFacade.logWarn("SmallVideoPlayerHelper", "initVideoPlayer");
        player = new VideoPlayerWrapper(context);
        player.setListener(listener);
    }


    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    public void pausePlayer() {
        if(player != null) {
            LogFacade.logWarn("SmallVideoPlayerHelper", "pausePlayer  :" + player.getPlayerUid());
            player.pause();
        }
    }

    public void play(VideoBasicInfoDto pagePlayContext) {
        LogFacade.logWarn("SmallVideoPlayerHelper", "play:" + player.getPlayerUid());

        // A blank resUrl makes the call a no-op, so nothing new starts.
        if(StringUtils2.isBlank(pagePlayContext.resUrl)) {
            return;
        }
        player.play(pagePlayContext);
    }

    public void resumePlayer() {
        LogFacade.logWarn("SmallVideoPlayerHelper", "resumePlayer");

        if(player != null) {
            LogFacade.logWarn("SmallVideoPlayerHelper", "resumePlayer  :" + player.getPlayerUid());
            player.resume();
        }
    }

    public void stopPlayer() {
        if(player != null) {
            LogFacade.logWarn("SmallVideoPlayerHelper", "stopPlayer  :" + player.getPlayerUid());
            player.stop();
        }
    }

    public void switchAndPlay(VideoBasicInfoDto pagePlayContext, TextureView textureView, PlayerEventListener pluginListener) {
        LogFacade.logWarn("SmallVideoPlayerHelper", "switchAndPlay");
        // The order is clear, stop, then play; getPlayingUrl is read for PlayUrlRecorder only
        // afterwards. If play returned early on a blank resUrl, the recorded value is whatever the
        // VodPlayer reports at that point.
        clearRender();

        stopPlayer();

        play(pagePlayContext);

        PlayUrlRecorder.getInstance().record(getPlayingUrl());
    }

}
