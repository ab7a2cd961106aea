// Stand-in for the maker's SDK task executor (com.yy.mobile.util.taskexecutor.YYTaskExecutor):
// runs and withdraws delayed work on the main thread.
package com.yy.mobile.util.taskexecutor;

import android.os.Handler;
import android.os.Looper;

public final class YYTaskExecutor {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private YYTaskExecutor() {
    }

    public static void postToMainThread(Runnable runnable, long delay) {
        MAIN_HANDLER.postDelayed(runnable, delay);
    }

    public static void removeRunnableFromMainThread(Runnable runnable) {
        MAIN_HANDLER.removeCallbacks(runnable);
    }
}
