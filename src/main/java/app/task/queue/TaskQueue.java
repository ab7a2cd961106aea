package app.task.queue;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs posted tasks one at a time, in order, on its own named thread once started.
 */
public class TaskQueue {
    private final HandlerThread thread;
    private Handler handler;

    public TaskQueue(String name) {
        thread = new HandlerThread(name);
    }

    public synchronized void start() {
        if (handler == null) {
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public synchronized void post(Runnable task) {
        handler.post(task);
    }
}
