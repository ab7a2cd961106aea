/*
 * One shared instance writes a throwable's full stack trace, as Log.getStackTraceString formats
 * it, to the SDK's error log through OkSpinUtils.logError.
 */
package com.jalvivik.ok.gp.utils;

import android.util.Log;

import com.jalvivik.ok.gp.code.OkSpinUtils;

/**
 * Records the SDK's caught errors in the log.
 */
public class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void report(Throwable throwable) {
        OkSpinUtils.logError(Log.getStackTraceString(throwable));
    }
}
