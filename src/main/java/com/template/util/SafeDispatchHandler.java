package com.template.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.template.util.log.MLog;

/**
 * Handler whose dispatch logs an exception thrown by a message or callback instead of letting it
 * take down the looper's thread.
 */
public class SafeDispatchHandler extends Handler {

    public SafeDispatchHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            MLog.error("SafeDispatchHandler", e);
        }
    }
}
