/*
 * Caps how many zero-delay tasks run at once on YYTaskExecutor at mMaxTaskSize, holding the rest
 * in a FIFO waiting queue. Delayed tasks skip the cap: they go straight to YYTaskExecutor and are
 * tracked by their caller's runnable so removeTask can cancel them. Each FixSizeTask calls
 * onTaskFinished from a finally block, which frees its slot, then executeNext starts the next
 * waiting task. The active counter therefore rises in executeNext and falls in onTaskFinished, and
 * both must stay paired.
 */
package com.template.util.taskexecutor;

import com.template.util.BasicConfig;
import com.template.util.log.MLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

public class FixSizeTaskExecutor implements ITaskExecutor {
    public static final String TAG = "FixSizeTaskExecutor";
    /**
     * Evaluated once at class load: 8 with four or more cores, otherwise 6, which also triggers
     * HardwareUtil's core count lookup.
     */
    public static final int MAX_CONCURRENCY_TASKS = HardwareUtil.getCpuCoreCount() >= 4 ? 8 : 6;
    public final int mMaxTaskSize;
    public AtomicInteger mCurrentActiveTasks = new AtomicInteger();
    public final Queue<FixSizeTask> mWaitingQueue = new LinkedList<>();
    /**
     * Keyed by the caller's runnable, so submitting the same runnable twice with a delay keeps
     * only the later task for removeTask to cancel.
     */
    public final HashMap<Runnable, FixSizeTask> mDelayRunningTasks = new HashMap<>();

    public FixSizeTaskExecutor() {
        mMaxTaskSize = MAX_CONCURRENCY_TASKS;
    }

    public FixSizeTaskExecutor(int maxTaskSize) {
        mMaxTaskSize = maxTaskSize;
    }

    public int getActiveCount() {
        return mCurrentActiveTasks.get();
    }

    @Override
    public void execute(Runnable runnable, long delayMillis) {
        // Priority 7 is the default used throughout, matching FixSizeTask's field default.
        execute(runnable, null, delayMillis, 7);
    }

    @Override
    public void execute(Runnable runnable, long delayMillis, int priority) {
        execute(runnable, null, delayMillis, priority);
    }

    @Override
    public void execute(Runnable runnable, Runnable callbackInMainThread, long delayMillis) {
        execute(runnable, callbackInMainThread, delayMillis, 7);
    }

    @Override
    public void execute(Runnable runnable, Runnable callbackInMainThread, long delayMillis, int priority) {
        // Only a positive delay takes the uncapped path; these tasks never touch
        // mCurrentActiveTasks.
        if (delayMillis > 0) {
            FixSizeTask delayTask = new FixSizeTask(runnable, callbackInMainThread, delayMillis, priority);
            synchronized (mDelayRunningTasks) {
                mDelayRunningTasks.put(runnable, delayTask);
            }
            YYTaskExecutor.execute(delayTask, callbackInMainThread, delayMillis, priority);
        } else {
            synchronized (mWaitingQueue) {
                mWaitingQueue.add(new FixSizeTask(runnable, callbackInMainThread, delayMillis, priority));
            }
            // This may start this task, an earlier queued one, or nothing when every slot is busy.
            executeNext();
        }
    }

    @Override
    public void removeTask(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        synchronized (mDelayRunningTasks) {
            FixSizeTask delayTask = mDelayRunningTasks.remove(runnable);
            if (delayTask != null) {
                YYTaskExecutor.removeTask(delayTask);
            }
        }
        // Removes only the first queued task wrapping this exact runnable instance; a task already
        // running is not stopped.
        synchronized (mWaitingQueue) {
            if (mWaitingQueue.size() > 0) {
                Iterator<FixSizeTask> it = mWaitingQueue.iterator();
                while (it.hasNext()) {
                    FixSizeTask next = it.next();
                    if (next != null && next.mRunnable == runnable) {
                        mWaitingQueue.remove(next);
                        break;
                    }
                }
            }
        }
        // Called here as well, so a slot that is already free gets filled.
        executeNext();
    }

    private void onTaskFinished(FixSizeTask task) {
        if (task != null) {
            synchronized (mDelayRunningTasks) {
                // Clears the delayed entry once it has run so the map does not keep finished
                // tasks.
                mDelayRunningTasks.remove(task.mRunnable);
            }
            // Only zero-delay tasks took a slot in executeNext, so only they give one back.
            if (task.mDelayMillis == 0) {
                decrementActiveTasks();
            }
        }
        executeNext();
    }

    private void decrementActiveTasks() {
        mCurrentActiveTasks.decrementAndGet();
        // Clamps at zero so an extra decrement cannot leave the counter negative and let more than
        // mMaxTaskSize tasks start.
        if (mCurrentActiveTasks.get() < 0) {
            mCurrentActiveTasks.set(0);
        }
    }

    private void executeNext() {
        FixSizeTask task;
        synchronized (mWaitingQueue) {
            task = null;
            // Checking the limit, polling and incrementing under one lock stops two threads from
            // both taking the last free slot.
            if (mCurrentActiveTasks.get() < this.mMaxTaskSize) {
                task = mWaitingQueue.poll();
                if (task != null) {
                    mCurrentActiveTasks.incrementAndGet();
                }
            }
        }
        if (task != null) {
            // Dispatch happens outside the lock so a slow submit does not block other callers.
            YYTaskExecutor.execute(task, task.mCallbackInMainThread, task.mDelayMillis, task.mPriority);
        }
    }

    public class FixSizeTask implements Runnable {
        public Runnable mRunnable;
        public Runnable mCallbackInMainThread = null;
        public long mDelayMillis = 0;
        public int mPriority = 7;
        /**
         * Set when the wrapper is built, which is submission time for both paths.
         */
        public long mAddTaskTime = System.currentTimeMillis();

        public FixSizeTask(Runnable runnable, Runnable callbackInMainThread, long delayMillis,
                int priority) {
            this.mRunnable = runnable;
            this.mCallbackInMainThread = callbackInMainThread;
            this.mDelayMillis = delayMillis;
            this.mPriority = priority;
        }

        @Override
        public void run() {
            try {
                long startExecuteTime = System.currentTimeMillis();
                if (mRunnable != null) {
                    mRunnable.run();
                }
                // Delay between queueing and the start of execution
                long totalExecuteTime = startExecuteTime - mAddTaskTime - mDelayMillis;
                // startExecuteTime is read before mRunnable runs, so this measures waiting, not
                // run time; added at 0 with no delay and started at 1500 ms, it logs 1500.
                if (totalExecuteTime > 1000) {
                    MLog.info(FixSizeTaskExecutor.TAG, "Task: %s Thread execute delay %d , Waiting: %d Running: %d ",
                            String.valueOf(mRunnable), totalExecuteTime, mWaitingQueue.size(), mCurrentActiveTasks.get());
                }

                if (BasicConfig.getInstance().isDebuggable() && mRunnable != null) {
                    MLog.debug(FixSizeTaskExecutor.TAG, "onTaskFinished:" + mRunnable + "   Waiting: " + mWaitingQueue.size() + " Running: " + mCurrentActiveTasks.get());
                }

            } catch (Throwable th) {
                MLog.info(TAG, "onTaskFinished:" + mRunnable + " error:" + th);
                // The error is rethrown after logging; the finally block still frees the slot
                // first.
                throw th;
            } finally {
                onTaskFinished(this);
            }
        }

        @Override
        public String toString() {
            // Gives text such as "FixSizeTask: Foo@1b6d3586", using the wrapped runnable's simple
            // class name and this wrapper's hash code.
            return String.format(Locale.US, "FixSizeTask: %s@%s", mRunnable.getClass().getSimpleName(), Integer.toHexString(this.hashCode()));
        }
    }
}
