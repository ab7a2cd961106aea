// Stand-in for the maker's SDK task executor (com.yy.mobile.util.taskexecutor.YYTaskExecutor): runs
// work on a pool of background threads and posts back to the main thread.
package com.yy.mobile.util.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YYTaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void postToMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
