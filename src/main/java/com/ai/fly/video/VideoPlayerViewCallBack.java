package com.ai.fly.video;

/**
 * Lets the page that shows a player view decide what a playback error does.
 */
public interface VideoPlayerViewCallBack {
    /**
     * @return true when the error was handled, for example by playing another URL
     */
    boolean onPlayError(String url, int what, int extra);
}
