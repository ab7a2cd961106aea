package app.web.core.util;

import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

/**
 * Runs the web pages' work off the main thread, on the app's task executor.
 */
public final class BackgroundExecutor {
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task, long delay) {
        YYTaskExecutor.execute(task, delay);
    }
}
