/*
 * Keeps one Observable per download URL, each built on a dispatcher created with the static max.
 * getOrStartDownload looks the URL up in tasks. On a miss it starts a dispatcher download and
 * stores it, with hooks that remove the URL on completion, error or disposal. On a hit it returns
 * the stored Observable and may ask the dispatcher to promote the task. getInstance supplies one
 * lazily created manager.
 */
package app.download;

import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.template.util.http.download.DownloadDispatcher;
import com.template.util.http.download.FileInfo;
import com.template.util.http.download.PriorityDownloadDispatcher;

import app.logging.LogFacade;

import io.reactivex.Observable;
import io.reactivex.observables.ConnectableObservable;

import java.util.Collections;
import java.util.Map;

public class DownloadManager {

    /**
     * Static max is set before any instance exists, so both dispatchers get 3 unless max was
     * changed before the first construction.
     */
    public DownloadDispatcher dispatcher = new DownloadDispatcher(max);

    public PriorityDownloadDispatcher priorityDispatcher = new PriorityDownloadDispatcher(max);

    /**
     * <U>Usage Methods:</U>
     * <ul>
     * <li>Download by URL {@code URL}</li>
     * <li>Call {@link Observable#share()} and reuse later</li>
     * <li>Remove Task By URL {@code URL} Once Completed</li>
     * </ul>
     */
    public Map<String, Observable<FileInfo>> tasks = Collections
            .synchronizedMap(new ArrayMap<String, Observable<FileInfo>>());

    public Map<String, Observable<FileInfo>> cachedTasks = Collections
            .synchronizedMap(new ArrayMap<String, Observable<FileInfo>>());

    public Map<String, ConnectableObservable<FileInfo>> listeners = Collections
            .synchronizedMap(new ArrayMap<String, ConnectableObservable<FileInfo>>());

    public static int max = 3;

    public DownloadManager() {
        dispatcher.setMaxDownloadCount(max);
        priorityDispatcher.setMaxDownloadCount(max);
    }

    public static volatile DownloadManager instance = null;

    /**
     * The volatile field lets the unlocked check see a fully built manager, and the locked recheck
     * stops two threads that both saw null from creating two.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }


    /**
     * Complete Download Task, Call After It Success
     */
    private void onComplete(String url) throws Exception {
        LogFacade.logWarn("Downloader", "URL %s Download Complete", url);
        // Dropping the entry makes the next request for this URL start a fresh download; onError
        // and onCancel do the same.
        tasks.remove(url);
    }

    private void onError(String url, Throwable t) throws Exception {
        LogFacade.logWarn("Downloader", "URL %s Download Error", url);
        tasks.remove(url);
    }

    private void onCancel(String url) throws Exception {
        LogFacade.logWarn("Downloader", "URL %s Download Task Canceled!", url);
        tasks.remove(url);
    }

    /**
     * Simple Download
     *
     * <p>
     * <b>Warning</b>Can't Promote Download Task Priority!
     */
    public Observable<FileInfo> download(final String url, final String savePath) {
        return getOrStartDownload(url, savePath, false);
    }

    /**
     * Download Task Manager
     *
     * @param url                      下载链接地址
     * @param savePath                 下载后保存文件路径
     * @param needPromotionOnDuplicate 在重复下载的情况下是否将其提升到优先下载
     * @return 返回一个Observable表示下载任务
     * @see DownloadDispatcher
     * @see PriorityDownloadDispatcher
     */
    public synchronized Observable<FileInfo> getOrStartDownload(@NonNull final String url, @NonNull final String savePath,
                                                                final boolean needPromotionOnDuplicate) {
        Observable<FileInfo> result;
        // The method is synchronized, so this lookup and the put below act as one step for
        // concurrent callers.
        result = tasks.get(url);
        if (result == null) {
            result = dispatcher.download(url, savePath, 5)
                    .doOnComplete(() -> onComplete(url))
                    .doOnError(t -> onError(url, t))
                    .doOnDispose(() -> onCancel(url));
            // When promotion is requested, the Observable is shared, so later callers who get it
            // from tasks join one upstream subscription.
            if (needPromotionOnDuplicate)
                result = result.share();
            tasks.put(url, result);
        } else {
            // A duplicate returns the stored Observable unchanged; for example, calling
            // download(u, p) twice yields the same object without promotion.
            if (needPromotionOnDuplicate)
                dispatcher.promoteDownloadTask(url);
        }
        return result;
    }

}
