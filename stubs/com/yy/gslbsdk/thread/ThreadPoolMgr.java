// Stand-in for the GSLB HTTP-DNS SDK's thread pool (com.yy.gslbsdk.thread.ThreadPoolMgr): a caller
// may hand its own executor to the service.
package com.yy.gslbsdk.thread;

public class ThreadPoolMgr {
    public interface ITaskExecutor {
        boolean isShutdown();

        boolean isTerminated();

        int getActiveCount();

        int getPoolSize();

        boolean addTask(Runnable task);

        void shutdownNow(long millis);
    }
}
