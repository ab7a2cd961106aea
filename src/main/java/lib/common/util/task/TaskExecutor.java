package lib.common.util.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class TaskExecutor {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }
}
