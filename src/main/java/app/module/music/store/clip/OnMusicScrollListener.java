package app.module.music.store.clip;

import app.music.store.MusicScrollListener;

/**
 * The clip panel's side of the wave strip: the window's start while scrolling, and where to play
 * from once scrolling ends.
 */
public interface OnMusicScrollListener extends MusicScrollListener {
    void onPositionChanged(int startPosition);

    void onMusicStartPosition(int startMusicPosition, int startPosition);

    @Override
    default void onMusicScrolling(int songTime) {
        onPositionChanged(songTime);
    }

    @Override
    default void onMusicScrollDone(int songTime, int totalTime) {
        onMusicStartPosition(songTime, totalTime);
    }
}
