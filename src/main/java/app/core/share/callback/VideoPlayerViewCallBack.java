package app.core.share.callback;

/**
 * Lets the screen that shows a preview player decide what a playback error does, and tells it when
 * the first frame shows.
 */
public interface VideoPlayerViewCallBack {

    /**
     * @return true when the error was handled (for example a retry was started)
     */
    boolean onErrorAutoRetry(String url, int what, int extra);

    void onFirstFrameShow();
}
