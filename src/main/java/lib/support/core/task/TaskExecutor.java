package lib.support.core.task;

import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

/**
 * Runs work off or on the main thread, through the app's task executor.
 */
public final class TaskExecutor {
    private TaskExecutor() {
    }

    public static void runInBackground(Runnable task) {
        YYTaskExecutor.execute(task);
    }

    public static void runOnMainThread(Runnable task) {
        YYTaskExecutor.postToMainThread(task);
    }

    /**
     * Hands a result of background work to its callback on the main thread; a null callback hears
     * nothing.
     */
    public static <T> void notifyResult(ResultCallback<T> callback, T result) {
        if (callback != null) {
            runOnMainThread(() -> callback.onResult(result));
        }
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }
}
