// Stand-in for the video player's listener (lib.shared.vod.SimpleVodListener): the player's events,
// each ignored unless a subclass takes it. The engine is not rebuilt, so none is sent.
package lib.shared.vod;

public class SimpleVodListener {
    public void onBufferEnd() {
    }

    public void onFirstFrameShow(long width, long height) {
    }

    public void onRepeatlyPlayVideo(long playId, long duration, long times) {
    }
}
