// Stand-in for the maker's push SDK (com.yy.pushsvc.manager.ThreadQueueManager): one background
// thread that runs the SDK's queued and delayed work in order.
package com.yy.pushsvc.manager;

import android.os.Handler;
import android.os.HandlerThread;

public enum ThreadQueueManager {
    INSTANCE;

    private final Handler handler;

    ThreadQueueManager() {
        HandlerThread thread = new HandlerThread("PushThreadQueue");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void remove(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
