/*
 * Replaces the process default uncaught-exception handler once. A TimeoutException on the thread
 * named FinalizerWatchdogDaemon is logged and swallowed, so it never reaches the earlier handler.
 * Every other exception is passed to the handler that was the default before installation.
 */
package material.edit.watchdog;

import android.util.Log;

import java.util.concurrent.TimeoutException;

public class UncaughtExceptionFilter {
    public static volatile boolean installed;
    public static Thread.UncaughtExceptionHandler previousHandler; // 默认的系统全局异常处理者

    public static void install() {
        installHandler();
    }

    public static void installHandler() {
        if (!installed) {
            // Later calls return at once because this flag is set before the handler is replaced.
            installed = true;
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            // 忽略 FinalizerWatchdogDaemon 的超时异常，其余交给原处理者
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                if (thread.getName().equals("FinalizerWatchdogDaemon") && throwable instanceof TimeoutException) {
                    Log.e("FinalizerWatchdogDaemon", "ignore :" + throwable.getMessage());
                    return;
                }
                previousHandler.uncaughtException(thread, throwable);
            });
        }
    }
}
