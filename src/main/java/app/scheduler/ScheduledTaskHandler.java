/*
 * Lazily creates one process-wide HandlerThread named ScheduledTask, using double-checked locking
 * on the volatile instance, and posts delayed Runnables to it. schedule first removes pending
 * posts of the same Runnable, so rescheduling replaces a pending run rather than adding another.
 */
package app.scheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class ScheduledTaskHandler {
    public static volatile ScheduledTaskHandler instance;
    public volatile Handler mHandler;
    public volatile Looper mLooper;
    public HandlerThread mThread;

    public ScheduledTaskHandler() {
        this.mThread = new HandlerThread("ScheduledTask");
        this.mThread.start();
        this.mLooper = this.mThread.getLooper();
        this.mHandler = new Handler(this.mLooper);
    }

    public static ScheduledTaskHandler getInstance() {
        if (instance == null) {
            synchronized (ScheduledTaskHandler.class) {
                if (instance == null) {
                    instance = new ScheduledTaskHandler();
                }
            }
        }

        return instance;
    }

    public boolean schedule(Runnable task, long delayMs) {
        this.mHandler.removeCallbacks(task);
        // Returns false if the looper is quitting.
        return this.mHandler.postDelayed(task, delayMs);
    }

}
