/*
 * Holds a snapshot of one download that callers read directly from its final fields. One
 * constructor reports progress with no error, the other reports an outcome with an error. total
 * and progress are byte-style counters that are zero on the error path.
 */
package app.common.net.download;

/**
 * A download's state: 0 under way, 1 done (the file is at path), 2 failed with error.
 */
public class DownloadResult {
    public final String path;
    public final String url;
    public final int state;
    public final long total;
    public final long progress;
    public final Throwable error;

    /**
     * Progress or success: error stays null.
     */
    public DownloadResult(String path, String url, int state, long total, long progress) {
        this(path, url, state, total, progress, null);
    }

    /**
     * Error path: total and progress are both 0, so a ratio computed from them must guard against
     * dividing by zero.
     */
    public DownloadResult(String path, String url, int state, Throwable error) {
        this(path, url, state, 0L, 0L, error);
    }

    private DownloadResult(String path, String url, int state, long total, long progress, Throwable error) {
        this.path = path;
        this.url = url;
        this.state = state;
        this.total = total;
        this.progress = progress;
        this.error = error;
    }
}
