/*
 * Posts runnables to run on the main thread after a delay, through one handler bound to the main
 * looper and held by a single instance shared by all callers.
 */
package com.template.util.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks later on the main thread.
 */
public class ScheduledTask {

    private static final ScheduledTask sInstance = new ScheduledTask();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static ScheduledTask getInstance() {
        return sInstance;
    }

    public void scheduledDelayed(Runnable task, long delayMillis) {
        mHandler.postDelayed(task, delayMillis);
    }
}
