/*
 * Callbacks that report a song position while scrolling and again when the scroll finishes.
 */
package app.music.store;

public interface MusicScrollListener {
    void onMusicScrolling(int songTime);
    void onMusicScrollDone(int songTime,int totalTime);
}
