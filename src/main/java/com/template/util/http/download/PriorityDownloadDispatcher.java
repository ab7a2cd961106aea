/*
 * download returns a cold Observable. Each subscription checks its arguments and queues one
 * Downloader. tryDownload keeps starting the best waiting downloader on the cached pool while the
 * running count is below the limit. Each finished downloader is removed from the running list and
 * pulls in the next one. Every method that touches the queue, the running list or the limit is
 * synchronized on the dispatcher. A priority change therefore reaches only downloaders that are
 * still waiting.
 */
package com.template.util.http.download;

import android.text.TextUtils;

import com.template.util.log.MLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

/**
 * Like DownloadDispatcher, but a waiting download with a higher priority starts first; among equal
 * priorities the Downloaders' own order decides.
 */
public class PriorityDownloadDispatcher implements IDispatcher {

    /**
     * The higher priority comes first: with priorities 2 and 0, b - a gives -2, so the priority-2
     * downloader polls first. Ties fall back to Downloader.compareTo.
     */
    public final PriorityQueue<Downloader> mReadyDownloaders = new PriorityQueue<>(11,
            (a, b) -> a.getPriority() != b.getPriority() ? b.getPriority() - a.getPriority() : a.compareTo(b));
    public final List<Downloader> mRunningDownloaders = new ArrayList<>();
    public final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Read and written only inside synchronized methods. With zero or less, nothing starts.
     */
    public int mMaxRunningTask;

    public PriorityDownloadDispatcher(int maxRunningTask) {
        mMaxRunningTask = maxRunningTask;
    }

    @Override
    public Observable<FileInfo> download(@NotNull String url, @NotNull String savePath, int priority) {
        // The work runs once per subscription, so subscribing twice queues two downloads. The
        // exception thrown inside create reaches the subscriber as onError.
        return Observable.create(emitter -> {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
                throw new IllegalArgumentException("Url or savePath is Illegal!");
            }
            addDownloadTask(new Downloader(url, savePath, emitter, priority));
        });
    }

    private synchronized void addDownloadTask(Downloader downloader) {
        mReadyDownloaders.add(downloader);
        tryDownload();
    }

    private synchronized void tryDownload() {
        while (mRunningDownloaders.size() < mMaxRunningTask && !mReadyDownloaders.isEmpty()) {
            Downloader downloader = mReadyDownloaders.poll();
            // A downloader cancelled while it waited is dropped without starting, and the loop
            // goes on to the next one.
            if (downloader.isCanceled()) {
                continue;
            }
            mRunningDownloaders.add(downloader);
            // The download runs on a pool thread outside the lock. finishDownload takes the lock
            // again to free the slot.
            mExecutor.submit(() -> {
                downloader.download();
                finishDownload(downloader);
            });
        }
    }

    private synchronized void finishDownload(Downloader downloader) {
        mRunningDownloaders.remove(downloader);
        tryDownload();
    }

    @Override
    public synchronized boolean changeDownloadTaskPriority(@NotNull String url, int priority) {
        Iterator<Downloader> iterator = mReadyDownloaders.iterator();
        while (iterator.hasNext()) {
            Downloader downloader = iterator.next();
            if (url.equals(downloader.getUrl())) {
                // PriorityQueue does not re-sort an element whose priority changes in place, so it
                // is removed and added again. Only the first waiting match is changed, and a
                // running download gives false.
                iterator.remove();
                downloader.setPriority(priority);
                mReadyDownloaders.add(downloader);
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void setMaxDownloadCount(int count) {
        mMaxRunningTask = count;
        MLog.info("Downloader", "set Max Priority Downloading Count: %s", mMaxRunningTask);
        // Raising the limit starts waiting downloads at once. Lowering it does not stop downloads
        // that are already running.
        tryDownload();
    }
}
