package app.common.util.thread;

/**
 * Runs the push module's work on the app's background pool or on the main thread.
 */
public final class TaskExecutor {
    public static void runOnBackground(Runnable task) {
        app.util.common.thread.TaskExecutor.execute(task);
    }

    public static void post(Runnable task) {
        runOnMainThread(task);
    }

    public static void runOnMainThread(Runnable task) {
        lib.common.util.task.TaskExecutor.getMainHandler().post(task);
    }
}
