// Stand-in for the video engine's player (sdk.player.vod.VodPerformer) that a screen's host hands
// its pages through MaterialComponentProvider, and that the pay banner plays its videos with. The
// engine is not rebuilt, so it decodes and renders nothing and sends its listener no event: it
// keeps the URL it was last asked to play and moves its (empty) render view into the page that
// shows it. The small video player's wrapper plays through it too: play, pause, resume and stop
// keep whether it plays and the URL that its VodPlayer tells. A page's player view and playback
// monitors are kept, and get no event either.
package sdk.player.vod;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yy.transvod.player.PlayerOptions;
import com.yy.transvod.player.VodPlayer;

import app.vod.core.PlayerEventListener;

import com.shared.player.VideoPlaybackMonitor;

import java.util.ArrayList;
import java.util.List;

import lib.shared.vod.SimpleVodListener;

public class VodPerformer {
    private final View renderView;
    private String currentUrl;
    private VodPlayer vodPlayer;
    private boolean playing;
    private View videoView;
    private final List<VideoPlaybackMonitor> monitors = new ArrayList<>();

    public VodPerformer(Context context, PlayerOptions options) {
        renderView = new View(context);
    }

    public void initPlayer() {
    }

    public void attachToParent(ViewGroup parent, ViewGroup.LayoutParams params) {
        ViewGroup oldParent = (ViewGroup) renderView.getParent();
        if (oldParent != null) {
            oldParent.removeView(renderView);
        }
        parent.addView(renderView, params);
    }

    public void setVodListener(SimpleVodListener listener) {
    }

    public void play(String url, int mode) {
        currentUrl = url;
    }

    public void play(String url) {
        currentUrl = url;
        playing = true;
        getVodPlayer().setPlayingUrl(url);
    }

    public VodPlayer getVodPlayer() {
        if (vodPlayer == null) {
            vodPlayer = new VodPlayer(renderView);
        }
        return vodPlayer;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setListener(PlayerEventListener listener) {
    }

    public void stop() {
        playing = false;
        currentUrl = null;
        getVodPlayer().setPlayingUrl(null);
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setVolume(int volume) {
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = currentUrl != null;
    }

    public void release() {
        currentUrl = null;
    }

    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    public void addPlaybackMonitor(VideoPlaybackMonitor monitor) {
        monitors.add(monitor);
    }
}
