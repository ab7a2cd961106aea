/*
 * An interface for driving a player: pause, start, mute, query whether it is playing, and check
 * its visibility against a Rect.
 */
package app.util3;

import android.graphics.Rect;

public interface PlaybackController {
    void pause();

    void start();

    void setMuted(Boolean isMute);

    boolean isPlaying();

    boolean checkVisibility(final Rect rect);
}
