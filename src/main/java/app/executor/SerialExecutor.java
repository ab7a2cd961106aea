/*
 * Runs queued Runnables on YYTaskExecutor, starting them in submission order with at most
 * maxActive running at once. execute wraps each Runnable in a SerialTask and appends it, and
 * scheduleNext takes the head under the executor's lock only while activeCount is below maxActive.
 * Each SerialTask calls onTaskFinished when its runnable returns or throws, freeing a slot and
 * scheduling the next. taskQueue and maxActive must be assigned before first use.
 */
package app.executor;

import app.util3.StorageManager;
import app.logging.LogFacade;

import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {
    public String name;
    public volatile int activeCount;
    public int maxActive;
    public ArrayList<SerialTask> taskQueue;


    public final void scheduleNext() {
        SerialTask t = null;
        synchronized (this) {
            // With maxActive 1 tasks run strictly one at a time; with 0 nothing ever starts.
            if (this.activeCount < this.maxActive && this.taskQueue.size() > 0) {
                t = this.taskQueue.get(0);
                this.taskQueue.remove(0);
                if (t != null) {
                    ++this.activeCount;
                }
            }
        }

        if (t != null) {
            // Dispatch happens outside the lock so submitters are not held up while execute runs.
            YYTaskExecutor.execute(t);
        }
    }

    public final void onTaskFinished(SerialTask task) {
        synchronized (this) {
            --this.activeCount;
        }
        this.scheduleNext();
    }

    @Override
    public void execute(Runnable r) {
        synchronized (this) {
            this.taskQueue.add(new SerialTask(r));
        }

        this.scheduleNext();
    }

    public class SerialTask implements Runnable {
        public Runnable runnable;

        public SerialTask(Runnable r) {
            this.runnable = r;
        }

        @Override
        public void run() {
            try {
                if (this.runnable != null) {
                    this.runnable.run();
                }
                // The slot is released before the debug log, so the next task may already be
                // running when it prints.
                SerialExecutor.this.onTaskFinished(this);

                if (StorageManager.getInstance().isDebugMode() && this.runnable != null) {
                    synchronized (SerialExecutor.this) {
                        LogFacade.logWarn(SerialExecutor.this.name, "onTaskFinished:" + this.runnable + "  RunnablesToPost" + SerialExecutor.this.taskQueue.size());
                    }
                }
            } catch (Throwable error) {
                // The slot is freed before rethrowing, so a failing task does not stall the queue.
                SerialExecutor.this.onTaskFinished(this);
                LogFacade.logWarn(SerialExecutor.this.name, "onTaskFinished:" + this.runnable + " error:" + error);
                throw error;
            }

        }
    }
}
