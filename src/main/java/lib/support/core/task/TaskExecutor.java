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
}
