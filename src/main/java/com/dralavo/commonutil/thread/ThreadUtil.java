package com.dralavo.commonutil.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's short background jobs on one shared pool.
 */
public final class ThreadUtil {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadUtil() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
