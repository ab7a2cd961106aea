/*
 * Turns the outcome of a download yielding a string pair into one lyric callback: success passes
 * the pair's second string, failure logs and passes an empty string.
 */
package lyric;

import android.util.Pair;

import app.download.progress.ProgressCallback;
import app.logging.LogFacade;

public class LyricDownloadCallback extends ProgressCallback<Pair<String, String>> {

    /**
     * Must be set before the download finishes, since both handlers call it unchecked.
     */
    public LyricListener.Callback2 callback;

    @Override
    public void handleError(Throwable e) {
        LogFacade.logThrowable("LyricUtils", "download Lyric fail", e);
        this.callback.onLyricLoaded("");
    }

    @Override
    public void handleResult(Pair<String, String> pair) {
        LogFacade.logWarn("LyricUtils", "download Lyric success : " + pair.first);
        this.callback.onLyricLoaded(pair.second);
    }

}
