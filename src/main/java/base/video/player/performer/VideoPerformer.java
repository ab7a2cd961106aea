/*
 * Callers build it, call init to create the engine's player, then bind a StandardVodView and
 * attach the texture view; play and pause keep the engine, the playing flag and the bound view in
 * step. Before init or after release, every engine call does nothing. The url from prepare or play
 * outlives pause and release, and the view's click callbacks replay it through toggle.
 */
package base.video.player.performer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dralavo.vod.ui.StandardVodView;
import com.yy.transvod.player.PlayerOptions;

import base.video.player.option.OptionProvider;
import lib.shared.vod.SimpleVodListener;
import player.VodViewAction;
import sdk.player.vod.VodPerformer;

/**
 * Drives one page's video: the engine's player, the view that shows it, and the clicks on that
 * view. The url is prepared first and played on start; a click toggles play and pause.
 */
public class VideoPerformer implements VodViewAction {
    private final Context context;
    private final PlayerOptions options;
    private final OptionProvider optionProvider;
    /**
     * Null before init and after release; attachTextureView, play, pause and release all check it
     * before use.
     */
    private VodPerformer performer;
    private StandardVodView playerView;
    /**
     * The last url prepared or played; release does not clear it, so a later click can still
     * replay it.
     */
    private String url;
    /**
     * Set only by play and cleared by pause and release; it records what this class asked for, not
     * what the engine reports.
     */
    private boolean playing;

    public VideoPerformer(Context context, PlayerOptions options, OptionProvider optionProvider) {
        this.context = context;
        this.options = options;
        this.optionProvider = optionProvider;
    }

    public void init() {
        performer = new VodPerformer(context, options);
        performer.initPlayer();
        // Passes the first frame's size to whichever view is bound when that frame shows; with
        // none bound it is dropped.
        performer.setVodListener(new SimpleVodListener() {
            @Override
            public void onFirstFrameShow(long width, long height) {
                if (playerView != null) {
                    playerView.onFirstFrameShow(width, height);
                }
            }
        });
    }

    /**
     * PreviewHelper.startPlay reads this and takes 1 as leave to play a video's AV1 copy.
     */
    public int getOption() {
        return optionProvider.getOption();
    }

    public void bindPlayerView(StandardVodView view) {
        playerView = view;
    }

    public void attachTextureView(ViewGroup parent, ViewGroup.LayoutParams params) {
        if (performer != null && parent != null) {
            performer.attachToParent(parent, params);
        }
    }

    /**
     * Keeps the url to play on the next start, without playing it.
     */
    public void prepare(String url) {
        this.url = url;
    }

    /**
     * Every call, toggle's included, hands the url to the engine again and marks the bound view as
     * playing.
     */
    public void play(String url) {
        if (performer == null) {
            return;
        }
        this.url = url;
        performer.play(url, 0);
        playing = true;
        if (playerView != null) {
            playerView.setPlaying(true);
            playerView.onVideoPlayStart();
        }
    }

    public String getUrl() {
        return url;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        // Pausing twice, or before any play, does nothing.
        if (performer == null || !playing) {
            return;
        }
        performer.pause();
        playing = false;
        if (playerView != null) {
            playerView.setPlaying(false);
            playerView.onVideoPause();
        }
    }

    public void release() {
        if (performer != null) {
            performer.release();
            performer = null;
        }
        playing = false;
        // The view is dropped too, so after a new init it must be bound again.
        playerView = null;
    }

    @Override
    public void onStartClick(View view) {
        toggle();
    }

    @Override
    public void onErrorImageClick(ImageView view) {
        // Retries the kept url; nothing happens if no url was ever prepared or played.
        if (url != null) {
            play(url);
        }
    }

    @Override
    public void onTextureParentClick(ViewGroup view) {
        toggle();
    }

    /**
     * Pauses while playing, otherwise plays the kept url: after prepare("a") the first tap plays
     * "a" and the second pauses it.
     */
    private void toggle() {
        if (playing) {
            pause();
        } else if (url != null) {
            play(url);
        }
    }
}
