// Stand-in for the maker's SDK task executor (com.yy.mobile.util.taskexecutor.YYTaskExecutor): runs
// work on a pool of background threads, and runs, delays and withdraws work on the main thread.
package com.yy.mobile.util.taskexecutor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class YYTaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static Handler delayHandler;

    private YYTaskExecutor() {
    }

    public static ExecutorService getIOThreadPool() {
        return EXECUTOR;
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    /**
     * Hands the task to the pool after delay ms; until then removeTask withdraws it.
     */
    public static void execute(final Runnable task, long delay) {
        delayHandler().postAtTime(new Runnable() {
            @Override
            public void run() {
                EXECUTOR.execute(task);
            }
        }, task, SystemClock.uptimeMillis() + delay);
    }

    /**
     * Hands the task to the pool after delay ms, then runs callbackInMainThread, if any, on the main
     * thread; the pool gives every priority the same turn.
     */
    public static void execute(final Runnable task, final Runnable callbackInMainThread, long delay, int priority) {
        execute(new Runnable() {
            @Override
            public void run() {
                task.run();
                if (callbackInMainThread != null) {
                    MAIN_HANDLER.post(callbackInMainThread);
                }
            }
        }, delay);
    }

    public static void removeTask(Runnable task) {
        if (task != null) {
            delayHandler().removeCallbacksAndMessages(task);
        }
    }

    private static synchronized Handler delayHandler() {
        if (delayHandler == null) {
            HandlerThread thread = new HandlerThread("YYTaskExecutor-delay");
            thread.start();
            delayHandler = new Handler(thread.getLooper());
        }
        return delayHandler;
    }

    public static void postToMainThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void postToMainThread(Runnable runnable, long delay) {
        MAIN_HANDLER.postDelayed(runnable, delay);
    }

    /**
     * Runs the task on the main thread once its queue has no other work waiting.
     */
    public static void postIdleRunnableToMainThread(final Runnable runnable) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(() -> {
                    runnable.run();
                    return false;
                });
            }
        });
    }

    public static void removeRunnableFromMainThread(Runnable runnable) {
        MAIN_HANDLER.removeCallbacks(runnable);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
