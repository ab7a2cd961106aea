// Stand-in for the maker's SDK task executor (com.yy.mobile.util.taskexecutor.YYTaskExecutor): runs
// work on a pool of background threads, and runs, delays and withdraws work on the main thread.
package com.yy.mobile.util.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class YYTaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private YYTaskExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void postToMainThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void postToMainThread(Runnable runnable, long delay) {
        MAIN_HANDLER.postDelayed(runnable, delay);
    }

    public static void removeRunnableFromMainThread(Runnable runnable) {
        MAIN_HANDLER.removeCallbacks(runnable);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
