// Stand-in for the player SDK's playback monitor (com.shared.player.VideoPlaybackMonitor, served by
// no registry): it joins a page's player view and its callback for the performer; the engine
// stand-in plays nothing, so neither hears of any event.
package com.shared.player;

import android.view.View;

import com.dralavo.vod.PerformerCallback;

public class VideoPlaybackMonitor {
    private final View videoView;
    private final PerformerCallback callback;

    public VideoPlaybackMonitor(View videoView, PerformerCallback callback) {
        this.videoView = videoView;
        this.callback = callback;
    }
}
