/*
 * Installs a process-wide uncaught exception handler. It logs and drops a TimeoutException raised
 * on the thread named FinalizerWatchdogDaemon, and passes every other exception to the handler
 * that was installed before it.
 */
package com.ai.fly.utils.crashprotect;

import android.util.Log;

import java.util.concurrent.TimeoutException;

public class CrashProtector {
    public static volatile boolean installed;
    public static void install(){
        installHandler();
    }

    public static void installHandler() {
        // Repeat calls return here, so previousHandler is never overwritten with this class's own
        // handler, which would then forward to itself.
        if(installed){
            return;
        }
        installed = true;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, th) -> handleUncaughtException(t, th));
    }

    public static Thread.UncaughtExceptionHandler previousHandler;
    public static void handleUncaughtException(Thread thread, Throwable e) {
        if(thread.getName().equals("FinalizerWatchdogDaemon") && e instanceof TimeoutException){
            Log.e("FinalizerWatchdogDaemon", "ignore :" + e.getMessage());
            return;
        }
        previousHandler.uncaughtException(thread, e);
    }
}
