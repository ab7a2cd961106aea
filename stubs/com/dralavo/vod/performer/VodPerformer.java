// Stand-in for the player SDK's performer (com.dralavo.vod.performer.VodPerformer, the maker's
// player wrapper, served by no registry): it plays through the video engine stand-in
// sdk.player.vod.VodPerformer, which decodes nothing, and answers the view's taps by pausing and
// resuming.
package com.dralavo.vod.performer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.transvod.player.PlayerOptions;

import player.VodPlayerCallback;
import player.VodViewAction;

public class VodPerformer extends sdk.player.vod.VodPerformer implements VodViewAction {
    private VodPlayerCallback playerView;

    public VodPerformer(Context context, PlayerOptions options) {
        super(context, options);
    }

    public void prepare() {
        initPlayer();
    }

    public void createPlayer() {
        initPlayer();
    }

    public void attachTextureView(ViewGroup parent, ViewGroup.LayoutParams params) {
        if (parent != null) {
            attachToParent(parent, params);
        }
    }

    public void bindPlayerView(VodPlayerCallback view) {
        playerView = view;
    }

    public VodPlayerCallback getPlayerView() {
        return playerView;
    }

    public void attachPlayerView(ViewGroup parent, ViewGroup.LayoutParams params) {
        attachTextureView(parent, params);
    }

    public String getCurUrl() {
        return getCurrentUrl();
    }

    /**
     * Plays the address; the engine stand-in decodes nothing, so the position is not sought.
     */
    public void startPlayback(String url, long position) {
        play(url);
    }

    /** Sets the address to play without starting it. */
    public void setSourceUrl(String url) {
        play(url, 0);
    }

    /** Goes on playing the address that is set. */
    public void reload() {
        resume();
    }

    public String currentUrl() {
        return getCurrentUrl();
    }

    @Override
    public void onStartClick(View view) {
        resume();
    }

    @Override
    public void onErrorImageClick(ImageView view) {
        if (getCurrentUrl() != null) {
            play(getCurrentUrl());
        }
    }

    @Override
    public void onTextureParentClick(ViewGroup view) {
        if (isPlaying()) {
            pause();
        } else {
            resume();
        }
    }
}
