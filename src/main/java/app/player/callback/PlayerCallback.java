/*
 * Playback lifecycle events; onProgress reports the current position and the total duration.
 */
package app.player.callback;

public interface PlayerCallback {
    void onStart();
    void onStop();
    void onRelease();
    void onCancel();
    void onPrepared();
    void onProgress(long curPos, long totalDuration);
}
