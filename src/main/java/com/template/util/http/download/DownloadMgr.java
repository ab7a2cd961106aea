/*
 * Starts downloads through two dispatchers and keeps one in-flight Observable per URL, so a
 * repeated request for the same URL gets the existing stream instead of a new task. Each of the
 * three URL maps is filled inside a synchronized method. Each entry is removed by its stream's own
 * complete, error or dispose callback, which frees the URL for a new download. download narrows
 * the progress stream to finished files, while priorityDownload starts a hot task at once with no
 * subscriber. The speed monitor changes the shared task limit through setMaxDownloadingCount.
 */
package com.template.util.http.download;

import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.template.util.log.MLog;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.schedulers.Schedulers;

public class DownloadMgr {
    public static final String TAG = "Downloader";
    public static volatile DownloadMgr sINS = null;
    public static final int DEFAULT_MAX_RUNNING_COUNT = 3;

    /**
     * Limit used when the singleton is built; later changes reach the dispatchers through
     * setMaxDownloadingCount.
     */
    public static int sMaxDownloadingCount = DEFAULT_MAX_RUNNING_COUNT;

    /**
     * Only forwards to the speed monitor's fallback count, which accepts 1 to 10; it changes
     * neither sMaxDownloadingCount nor either dispatcher.
     */
    public static void setDefaultMaxDownloadingCount(int count) {
        if (count < 1) {
            return;
        }
        HttpDownloadSpeedMonitor.INSTANCE.setMaxDefaultDownloadCount(count);
    }

    /**
     * Double-checked locking: sINS is volatile, so a thread that reads it as non-null also sees
     * the fully built instance, and the lock is taken only while it is still null.
     */
    public static DownloadMgr getIns() {
        if (sINS == null) {
            synchronized (DownloadMgr.class) {
                if (sINS == null) {
                    sINS = new DownloadMgr();
                }
            }
        }

        return sINS;
    }

    public DownloadDispatcher mDispatcher;
    public PriorityDownloadDispatcher mPriorityDownloadDispatcher;

    /**
     * In-flight download streams keyed by URL, one map per entry point; each entry lives until its
     * stream completes, errors or is disposed.
     */
    public Map<String, Observable<FileInfo>> mDownloadingMap;
    public Map<String, Observable<FileInfo>> mPriorityDownloadingMap;
    public Map<String, ConnectableObservable<FileInfo>> mConnectablePriorityDownloadingMap;

    public DownloadMgr() {
        mDispatcher = new DownloadDispatcher(sMaxDownloadingCount);
        mPriorityDownloadDispatcher = new PriorityDownloadDispatcher(sMaxDownloadingCount);

        // Wrapped as synchronized maps because the removal callbacks run on download threads
        // outside the manager's monitor lock.
        mDownloadingMap = Collections.synchronizedMap(new ArrayMap<String, Observable<FileInfo>>());
        mPriorityDownloadingMap = Collections.synchronizedMap(new ArrayMap<String, Observable<FileInfo>>());
        mConnectablePriorityDownloadingMap = Collections.synchronizedMap(new ArrayMap<String, ConnectableObservable<FileInfo>>());

        mDispatcher.setMaxDownloadCount(sMaxDownloadingCount);
        mPriorityDownloadDispatcher.setMaxDownloadCount(sMaxDownloadingCount);
    }

    /**
     * 设置最大下载任务数
     */
    public static void setMaxDownloadingCount(int maxDownloadingCount) {
        // Values below 1 are ignored; a valid value is stored even before the singleton exists, so
        // the constructor picks it up later.
        if (maxDownloadingCount < 1) {
            return;
        }

        DownloadMgr.sMaxDownloadingCount = maxDownloadingCount;

        // If no instance exists yet there are no dispatchers to update; the stored static value is
        // enough.
        if (sINS != null) {
            sINS.mDispatcher.setMaxDownloadCount(sMaxDownloadingCount);
            sINS.mPriorityDownloadDispatcher.setMaxDownloadCount(sMaxDownloadingCount);
        }
    }

    /**
     * 下载指定URL的文件，并返回File对象，Rx版本的封装
     *
     * @param url  下载的文件URL
     * @param path 文件保存地址
     */
    public Observable<File> download(final String url, String path) {
        return downloadWithProgress(url, path)
                .filter(new Predicate<FileInfo>() {
                    @Override
                    public boolean test(FileInfo fileInfo) throws Exception {
                        // Keeps only a done event that carries a file; progress events and done
                        // events without a file are dropped, so subscribers see just the saved
                        // File.
                        if (fileInfo.mIsDone && fileInfo.mFile != null) {
                            return true;
                        } else {
                            return false;
                        }

                    }
                })
                .map(new Function<FileInfo, File>() {
                    @Override
                    public File apply(FileInfo fileInfo) throws Exception {
                        return fileInfo.mFile;
                    }
                })
                ;
    }

    /**
     * 下载指定URL的文件，并返回下载进度，Rx版本的封装
     *
     * @param url  下载的文件URL
     * @param path 文件保存地址
     */
    public Observable<FileInfo> downloadWithProgress(String url, String path) {
        // Defaults to unshared, so each separate subscriber subscribes to the stored stream on its
        // own.
        return downloadWithProgress(url, path, false);
    }

    /**
     * 使用优先级调度器在IO线程立即开始下载，同一URL正在下载时不会重复发起
     *
     * @param url  下载的文件URL
     * @param path 文件保存地址
     */
    public synchronized void priorityDownload(@NonNull final String url, @NonNull String path) {
        // A task already registered for this URL makes the call a no-op, even when path differs.
        if (mConnectablePriorityDownloadingMap.get(url) == null) {
            // publish() followed by connect() runs the download on an IO thread right away,
            // whether or not anyone subscribes; the ConnectableObservable is stored only so
            // duplicate calls can be detected.
            ConnectableObservable<FileInfo> connectableObservable = mPriorityDownloadDispatcher.download(url, path, DownloaderPriorityKt.PRIORITY_NORMAL)
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            MLog.info(TAG, "URL %s Download Complete, ThreadId: %s, ThreadName: %s", url, Thread.currentThread().getId(), Thread.currentThread().getName());
                            mConnectablePriorityDownloadingMap.remove(url);
                        }
                    }).doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            MLog.info(TAG, "URL %s Download Error, ThreadId: %s, ThreadName: %s", url, Thread.currentThread().getId(), Thread.currentThread().getName());
                            mConnectablePriorityDownloadingMap.remove(url);
                        }
                    }).doOnDispose(new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            MLog.info(TAG, "URL %s Download Task Canceled! ThreadId: %s, ThreadName: %s", url, Thread.currentThread().getId(), Thread.currentThread().getName());
                            mConnectablePriorityDownloadingMap.remove(url);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .publish();

            // Stored before connect so any removal callback runs after the put; in the reverse
            // order a finished task could leave a stale entry that makes every later call for this
            // URL a no-op.
            mConnectablePriorityDownloadingMap.put(url, connectableObservable);

            connectableObservable.connect();
        }
    }

    /**
     * 使用优先级调度器下载指定URL的文件，并返回下载进度，同一URL正在下载时复用已有的任务
     *
     * @param url      下载的文件URL
     * @param path     文件保存地址
     * @param isShared true 时通过 share() 让多个订阅者共享同一个下载任务
     */
    public synchronized Observable<FileInfo> priorityDownloadWithProgress(@NonNull final String url, @NonNull String path, boolean isShared) {
        // A URL already in flight returns the stored stream; path and isShared are then ignored.
        Observable<FileInfo> ret = mPriorityDownloadingMap.get(url);

        if (ret == null) {
            ret = mPriorityDownloadDispatcher.download(url, path, DownloaderPriorityKt.PRIORITY_NORMAL)
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            MLog.info(TAG, "URL %s Download Complete", url);
                            mPriorityDownloadingMap.remove(url);
                        }
                    }).doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            MLog.info(TAG, "URL %s Download Error", url);
                            mPriorityDownloadingMap.remove(url);
                        }
                    }).doOnDispose(new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            MLog.info(TAG, "URL %s Download Task Canceled!", url);
                            mPriorityDownloadingMap.remove(url);
                        }
                    });

            // Without share() each subscriber subscribes to the dispatcher's upstream separately;
            // share() multicasts one upstream subscription and disposes it when the last
            // subscriber leaves, which runs the removal above.
            if (isShared) {
                ret = ret.share();
            }

            mPriorityDownloadingMap.put(url, ret);
        }

        return ret;
    }

    /**
     * 下载指定URL的文件，并返回下载进度，同一URL正在下载时复用已有的任务
     *
     * @param url      下载的文件URL
     * @param path     文件保存地址
     * @param isShared true 时通过 share() 让多个订阅者共享同一个下载任务，任务已存在时提升该任务的优先级
     */
    public synchronized Observable<FileInfo> downloadWithProgress(@NonNull final String url, @NonNull String path, boolean isShared) {
        // Same lookup as the priority variant, but on mDownloadingMap and the normal dispatcher.
        Observable<FileInfo> ret = mDownloadingMap.get(url);

        if (ret == null) {
            ret = mDispatcher.download(url, path, DownloaderPriorityKt.PRIORITY_NORMAL)
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            MLog.info(TAG, "URL %s Download Complete", url);
                            mDownloadingMap.remove(url);
                        }
                    }).doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            MLog.info(TAG, "URL %s Download Error", url);
                            mDownloadingMap.remove(url);
                        }
                    }).doOnDispose(new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            MLog.info(TAG, "URL %s Download Task Canceled!", url);
                            mDownloadingMap.remove(url);
                        }
                    });

            if (isShared) {
                ret = ret.share();
            }

            mDownloadingMap.put(url, ret);
        } else {
            // A repeated shared request for an in-flight URL asks the dispatcher to promote that
            // task; a non-shared repeat just gets the stored stream back.
            if (isShared) {
                mDispatcher.promoteDownloadTask(url);
            }
        }

        return ret;
    }
}
