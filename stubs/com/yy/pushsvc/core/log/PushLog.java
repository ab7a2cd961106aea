// Stand-in for the maker's push SDK (com.yy.pushsvc.core.log.PushLog): writes the SDK's log lines
// to android.util.Log.
package com.yy.pushsvc.core.log;

import android.util.Log;

public class PushLog {
    private static final PushLog instance = new PushLog();

    public static PushLog inst() {
        return instance;
    }

    public void log(String message) {
        Log.i("PushLog", message);
    }

    public void log(String tag, String message) {
        Log.i(tag, message);
    }
}
