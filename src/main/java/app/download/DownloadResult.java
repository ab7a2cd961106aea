package app.download;

/**
 * A finished download: the local file, or the error that stopped it.
 */
public class DownloadResult {
    public final String filePath;
    public final Throwable error;

    public DownloadResult(String filePath, Throwable error) {
        this.filePath = filePath;
        this.error = error;
    }
}
