/*
 * Runs Runnables after a delay on one background thread named "ScheduledTask". getInstance creates
 * it lazily under a class lock. Every task scheduled through it runs on that thread's looper.
 */
package webview.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 延迟任务调度器
 */
public final class TaskScheduler {
    public volatile static TaskScheduler instance;

    public HandlerThread thread;

    public volatile Looper looper;

    public volatile Handler handler;

    public TaskScheduler() {
        thread = new HandlerThread("ScheduledTask");
        thread.start();
        looper = thread.getLooper();
        handler = new Handler(looper);
    }

    /**
     * 单例
     *
     * @return {@link TaskScheduler}
     */
    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * 调度任务
     *
     * @param task    {@link Runnable}
     * @param delayMs {@link long}
     * @return {@link boolean}
     */
    public boolean schedule(Runnable task, long delayMs) {
        // Pending posts of the same Runnable are removed first, so scheduling a task again
        // replaces its earlier pending run. The method returns false if the looper is quitting.
        this.handler.removeCallbacks(task);
        return this.handler.postDelayed(task, delayMs);
    }
}
