/*
 * Runs work off the main thread and back onto it. submitTask hands a Runnable to a shared cached
 * thread pool and returns a TaskFuture for cancelling or checking it, and postToMain posts to the
 * main looper. A static block starts a HandlerThread whose looper becomes workLooper. The nested
 * callback interfaces pass one to three values to this package's task classes.
 */
package app.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AsyncTasks {

    public static ExecutorService threadPool = Executors.newCachedThreadPool();
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Looper workLooper = null;

    static {
        // getLooper returns null for a thread that was never started, so start must come first.
        HandlerThread workThread = new HandlerThread("workThread");
        workThread.start();
        workLooper = workThread.getLooper();
        Handler workHandler = new Handler(workLooper);
    }


    public static TaskFuture submitTask(final Runnable task) {
        Future<?> future = threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Exceptions are printed here, so the future completes normally; Errors are not
                // caught and end up held by the Future.
                try {
                    task.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return new AsyncTasks.TaskFuture(future);
    }

    public static class TaskFuture {
        public TaskFuture(Future<?> future) {
            this.future = future;
        }

        public void cancel(boolean interruptThread) {
            this.future.cancel(interruptThread);
        }

        public boolean isCancelled() {
            return this.future.isCancelled();
        }

        public Future<?> future;
    }

    public static boolean postToMain(Runnable task) {
        return mainHandler.post(task);
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }


    public interface BiCallback<T1, T2> {
        void invoke(T1 first, T2 second);
    }

    public interface Callback2<T> {
        void invoke(T value);
    }

    public interface TriCallback<T1, T2, T3> {
        void invoke(T1 first, T2 second, T3 third);
    }



}
