/*
 * Queues file downloads and runs at most mMaxRunningTask of them at once on a lazily created
 * thread pool. download returns a cold Observable, and each subscription builds a Downloader.
 * addDownloadTask then drops it as a duplicate URL, rejects it when another active task saves to
 * the same file, starts it right away, or pushes it onto the waiting deque. When a worker
 * finishes, finishDownload frees its slot and tryDownload starts waiting tasks. Queue access goes
 * through methods synchronized on the dispatcher, and checkExistSaveSameFileTask is only called
 * from the synchronized addDownloadTask.
 */
package com.template.util.http.download;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.template.util.http.OkhttpClientMgr;
import com.template.util.log.MLog;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public class DownloadDispatcher implements IDispatcher {

    /**
     * Tasks waiting for a slot. The head is started next, and both new tasks and promoted tasks go
     * to the head.
     */
    public final Deque<Downloader> mReadyDownloaders = new LinkedList<>();
    /**
     * Tasks handed to the executor and not yet finished; their count is compared with
     * mMaxRunningTask.
     */
    public final Deque<Downloader> mRuningDownloaders = new ArrayDeque<>();
    public OkHttpClient mHttpClient;

    @Nullable
    public ExecutorService executorService;

    public int mMaxRunningTask;

    public DownloadDispatcher(int maxRunningTask) {
        mMaxRunningTask = maxRunningTask;

        mHttpClient = OkhttpClientMgr.getIns().getOkHttpClient(5);
        // OkHttp's per-host request limit is kept equal to the running-task limit.
        mHttpClient.dispatcher().setMaxRequestsPerHost(mMaxRunningTask);
        MLog.info("Downloader", "init Max Downloading Count: %s", mMaxRunningTask);
    }

    private synchronized ExecutorService executorService() {
        if (executorService == null) {
            // No core threads, no thread limit and a SynchronousQueue mean each task gets its own
            // thread at once and idle threads end after 60 seconds. Concurrency is therefore
            // bounded only by mMaxRunningTask.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<>(), Util.threadFactory("Download Dispatcher", false));
        }
        return executorService;
    }

    private synchronized void addDownloadTask(Downloader downloader) {
        // A URL that is already waiting or running means this Downloader is dropped, and its
        // emitter receives no events.
        if (promoteDownloadTask(downloader.getUrl())) {
            MLog.info("Downloader", "Had Promote Task: " + downloader.getSaveFile().getName());
            MLog.warn("Downloader", "Warning! Task " + downloader.getUrl()
                    + " is Downloading, This request will be ignore! if you want receive observable event , you can use share mode");
            return;
        }

        // Thrown inside Observable.create, so the subscriber receives it through onError.
        if (checkExistSaveSameFileTask(downloader)) {
            throw new IllegalArgumentException(" Difference Url but SaveFile is same, Path: " + downloader.getSaveFile().getAbsolutePath());
        }

        if (mRuningDownloaders.size() < mMaxRunningTask) {
            // Submitting before adding works because finishDownload is synchronized on this object
            // and cannot remove the task until this method returns.
            performDownload(downloader);
            mRuningDownloaders.add(downloader);
        } else {
            MLog.info("Downloader", "Add waiting list! Task: " + downloader.getSaveFile().getName());
            // Added at the head, so the most recently queued task starts first.
            mReadyDownloaders.addFirst(downloader);
        }
    }

    private boolean checkExistSaveSameFileTask(Downloader task) {
        Iterator<Downloader> iterator = mReadyDownloaders.iterator();
        while (iterator.hasNext()) {
            Downloader next = iterator.next();
            if (task.getSaveFile().equals(next.getSaveFile())
                    && !next.isCanceled()) {
                return true;
            }
        }

        iterator = mRuningDownloaders.iterator();
        while (iterator.hasNext()) {
            Downloader next = iterator.next();
            if (task.getSaveFile().equals(next.getSaveFile())
                    && !next.isCanceled()) {
                return true;
            }
        }
        return false;
    }

    private synchronized void finishDownload(Downloader downloader) {
        boolean isSuccess = mRuningDownloaders.remove(downloader);
        MLog.info("Downloader", "Finish Download: " + downloader.getSaveFile().getName() + " Remove " + isSuccess);
        // Each finished task frees one slot for the next waiting task that is not canceled.
        tryDownload();
    }

    private void performDownload(Downloader downloader) {
        MLog.info("Downloader", "Perform Download! Task: " + downloader.getSaveFile().getName());
        // finishDownload runs on the worker thread after download() returns, and it frees the
        // slot.
        executorService().submit(() -> {
            downloader.download();
            finishDownload(downloader);
        });
    }

    private synchronized void tryDownload() {
        // Canceled waiting tasks are dropped without using a slot. Example: with a limit of 2, one
        // task running and waiting [A canceled, B, C], A is dropped, B starts, and the loop stops
        // with C still waiting.
        while (mRuningDownloaders.size() < mMaxRunningTask && !mReadyDownloaders.isEmpty()) {
            Downloader downloader = mReadyDownloaders.removeFirst();
            if (downloader.isCanceled()) {
                MLog.info("Downloader", "Had been Canceled! url:" + downloader.getSaveFile().getAbsolutePath());
                continue;
            }

            performDownload(downloader);
            mRuningDownloaders.add(downloader);
        }
    }

    @Override
    public Observable<FileInfo> download(@NotNull String url, @NotNull String savePath, int patchCount) {
        // Nothing is queued until subscription, and each subscription creates a new Downloader.
        return Observable.create(emitter -> {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
                throw new IllegalArgumentException("Url or savePath is Illegal!");
            }
            addDownloadTask(new Downloader(url, savePath, emitter, patchCount));
        });
    }

    /**
     * Returns true if a non-canceled task for the URL is waiting, in which case it is moved to the
     * head, or if one is running. Canceled tasks are never matched.
     */
    public synchronized boolean promoteDownloadTask(String url) {
        Downloader targetTask = null;
        Iterator<Downloader> iterator = mReadyDownloaders.iterator();
        while (iterator.hasNext()) {
            Downloader downloader = iterator.next();
            if (url.equals(downloader.getUrl()) && !downloader.isCanceled()) {
                targetTask = downloader;
                break;
            }
        }

        if (targetTask != null) {
            //Early to wait for queue head
            mReadyDownloaders.remove(targetTask);
            mReadyDownloaders.addFirst(targetTask);
            MLog.info("Downloader", "Promote Task Success! Task: " + targetTask.getSaveFile().getName());
            return true;
        }

        //Had Downloading
        iterator = mRuningDownloaders.iterator();
        while (iterator.hasNext()) {
            Downloader downloader = iterator.next();
            if (url.equals(downloader.getUrl()) && !downloader.isCanceled()) {
                MLog.info("Downloader", "Is Downloading Not Need Promote again!: " + downloader.getSaveFile().getName());
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean changeDownloadTaskPriority(@NotNull String url, int priority) {
        return false;
    }

    @Override
    public synchronized void setMaxDownloadCount(int count) {
        mMaxRunningTask = count;
        MLog.info("Downloader", "set Max Downloading Count: %s", mMaxRunningTask);
        // A lower limit does not stop tasks that are already running. A higher one starts waiting
        // tasks here until the new slots are filled.
        tryDownload();

        mHttpClient.dispatcher().setMaxRequestsPerHost(mMaxRunningTask);
    }
}
