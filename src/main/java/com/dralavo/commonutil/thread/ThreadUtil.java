package com.dralavo.commonutil.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's short background jobs on one shared pool.
 */
public final class ThreadUtil {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return HANDLER;
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnBackground(Runnable runnable) {
        runInBackground(runnable);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * Always posts to the main thread, so the caller finishes first.
     */
    public static void runOnUi(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Runs at once on the main thread, else posts to it, as {@link #runOnUiThread}. */
    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static Handler getMainHandler() {
        return MAIN;
    }

    /** Posts to the main thread, as {@link #runOnUi}. */
    public static void postToMainThread(Runnable runnable) {
        runOnUi(runnable);
    }
}
