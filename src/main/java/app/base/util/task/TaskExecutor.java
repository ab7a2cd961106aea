package app.base.util.task;

/**
 * Runs the push module's work on the app's background pool or on the main thread.
 */
public final class TaskExecutor {
    public static void runInBackground(Runnable task) {
        app.util.common.thread.TaskExecutor.execute(task);
    }

    public static void runOnMainThread(Runnable task) {
        lib.common.util.task.TaskExecutor.getMainHandler().post(task);
    }
}
