/*
 * Limits how many tasks run at once on YYTaskExecutor. Tasks wait in waitingQueue, and
 * startNextTask polls one when runningCount is below poolSize and hands it to
 * YYTaskExecutor.execute with its callback, delay and priority. When a FixSizeTask finishes, its
 * finally block calls finishTask, which drops the entry from taskMap, releases the slot and starts
 * at most one more queued task. The pool size is fixed at class load from the CPU core count.
 */
package app.executor;

import app.util3.StorageManager;
import app.logging.LogFacade;

import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

public class FixSizeTaskExecutor implements TaskExecutor {
    public static final int maxPoolSize;

    static {
        int cores = HardwareUtil.getCpuCoreCount();
        // Example: a device with 4 or more cores gets 8 slots, one with 1 to 3 cores gets 6.
        maxPoolSize = cores >= 4 ? 8 : 6;
    }

    public final int poolSize;
    public final Queue<FixSizeTask> waitingQueue = new LinkedList<>();
    public final HashMap<Runnable, FixSizeTask> taskMap = new HashMap<>();
    public AtomicInteger runningCount = new AtomicInteger();


    public FixSizeTaskExecutor() {
        this.poolSize = maxPoolSize;
    }

    /**
     * Clamps at zero because a negative count would admit extra tasks: with poolSize 8 a count of
     * -1 would let 9 run.
     */
    public final void decrementRunning() {
        this.runningCount.decrementAndGet();
        if (this.runningCount.get() < 0) {
            this.runningCount.set(0);
        }

    }

    public final void startNextTask() {
        FixSizeTask task = null;
        Queue<FixSizeTask> queue = this.waitingQueue;
        // The size check and poll happen under the queue lock so two callers cannot both take the
        // last free slot; execution is dispatched after the lock is released.
        synchronized (queue) {
            if (this.runningCount.get() < this.poolSize) {
                task = this.waitingQueue.poll();
                // Only tasks with zero delay take a running slot, as only they release one in
                // finishTask.
                if (task != null && task.delayMillis == 0L) {
                    this.runningCount.incrementAndGet();
                }
            }
        }

        if (task != null) {
            YYTaskExecutor.execute(task, task.finishCallback, task.delayMillis, task.priority);
        }
    }

    public final void finishTask(FixSizeTask finishedTask) {
        if (finishedTask != null) {
            synchronized (this.taskMap) {
                this.taskMap.remove(finishedTask.task);
            }

            if (finishedTask.delayMillis == 0L) {
                this.decrementRunning();
            }
        }

        // Runs even for a null task, so every finish tries to fill a free slot.
        this.startNextTask();
    }

    public class FixSizeTask implements Runnable {
        public Runnable task;
        public Runnable finishCallback;
        public long delayMillis;
        public int priority;
        public long startTime;
        public FixSizeTaskExecutor executor;

        @Override
        public void run() {
            try {
                long delay = System.currentTimeMillis();
                if (this.task != null) {
                    this.task.run();
                }

                // The timestamp was taken before task.run, so this measures how late the task
                // started, not how long it ran. Example: startTime 1000, delayMillis 500, run
                // begins at 2700, giving 1200 and a warning.
                delay -= this.startTime + this.delayMillis;
                if (delay > 1000L) {
                    LogFacade.logWarn("FixSizeTaskExecutor", "Task: %s Thread execute delay %d , Waiting: %d Running: %d ", String.valueOf(this.task), delay, this.executor.waitingQueue.size(), this.executor.runningCount.get());
                }

                if (StorageManager.getInstance().isDebugMode() && this.task != null) {
                    LogFacade.logVerbose("FixSizeTaskExecutor", "onTaskFinished:" + this.task + "   Waiting: " + this.executor.waitingQueue.size() + " Running: " + this.executor.runningCount.get());
                }
            } catch (Throwable error) {
                LogFacade.logWarn("FixSizeTaskExecutor", "onTaskFinished:" + this.task + " error:" + error);
                // Rethrows after logging; the finally block still calls finishTask, so the slot is
                // released either way.
                throw error;
            } finally {
                this.executor.finishTask(this);
            }

        }

        @Override
        public String toString() {
            // Formats as the wrapped task's simple class name plus this wrapper's hash in hex.
            return String.format(Locale.US, "FixSizeTask: %s@%s", this.task.getClass().getSimpleName(), Integer.toHexString(this.hashCode()));
        }
    }
}
