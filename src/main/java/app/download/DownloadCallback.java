package app.download;

/**
 * Hears how a download that {@link ImageDownloader} started under a key ended.
 */
public interface DownloadCallback<T> {
    void onSuccess(Object key, T result);

    void onFailure(Object key, T result);
}
