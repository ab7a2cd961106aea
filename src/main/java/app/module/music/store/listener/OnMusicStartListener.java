/*
 * Single-method callback, onMusicStart, with no arguments or result.
 */
package app.module.music.store.listener;

public interface OnMusicStartListener {
    void onMusicStart();
}
