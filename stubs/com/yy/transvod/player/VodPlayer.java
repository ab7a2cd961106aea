// Stand-in for the video engine's player (com.yy.transvod.player.VodPlayer): the engine is not
// rebuilt, so it renders nothing into its view and only tells the URL it was last given.
package com.yy.transvod.player;

import android.view.View;

import java.util.concurrent.atomic.AtomicLong;

public class VodPlayer {
    private static final AtomicLong NEXT_UID = new AtomicLong(1);

    private final long uid = NEXT_UID.getAndIncrement();
    private final View playerView;
    private String playingUrl = "";

    public VodPlayer(View playerView) {
        this.playerView = playerView;
    }

    public void setPlayingUrl(String url) {
        playingUrl = url == null ? "" : url;
    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    public long getPlayerUID() {
        return uid;
    }

    public View getPlayerView() {
        return playerView;
    }
}
