// Stand-in for the maker's push SDK (com.yy.pushsvc.core.executor.PushThreadPool): one
// background thread that runs the SDK's work in order.
package com.yy.pushsvc.core.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushThreadPool {
    private static final ExecutorService pool = Executors.newSingleThreadExecutor();

    public static ExecutorService getPool() {
        return pool;
    }
}
