// Stand-in for the video player's page listener (lib.shared.vod.VodViewListener): hands the player's
// events for a page view on to the page's listener.
package lib.shared.vod;

import android.view.View;

public class VodViewListener extends SimpleVodListener {
    private final SimpleVodListener listener;

    public VodViewListener(View view, SimpleVodListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBufferEnd() {
        listener.onBufferEnd();
    }

    @Override
    public void onFirstFrameShow(long width, long height) {
        listener.onFirstFrameShow(width, height);
    }

    @Override
    public void onRepeatlyPlayVideo(long playId, long duration, long times) {
        listener.onRepeatlyPlayVideo(playId, duration, times);
    }
}
