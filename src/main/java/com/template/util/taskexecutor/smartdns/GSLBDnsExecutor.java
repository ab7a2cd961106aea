/*
 * Adapts FixSizeTaskExecutor to the ThreadPoolMgr.ITaskExecutor interface, so tasks handed in by
 * the GSLB library run on a fixed-size executor whose size depends on the CPU core count.
 */
package com.template.util.taskexecutor.smartdns;

import com.template.util.taskexecutor.FixSizeTaskExecutor;
import com.template.util.taskexecutor.HardwareUtil;
import com.yy.gslbsdk.thread.ThreadPoolMgr;

public class GSLBDnsExecutor implements ThreadPoolMgr.ITaskExecutor {
    public FixSizeTaskExecutor mTaskExecutor;
    /**
     * Evaluates to 8 on devices with at least four cores and 6 otherwise; getPoolSize reports this
     * constant rather than a live thread count.
     */
    public static final int MAX_CONCURRENCY_TASKS = (HardwareUtil
        .getCpuCoreCount() >= 4 ? 8 : 6);

    public GSLBDnsExecutor() {
        mTaskExecutor = new FixSizeTaskExecutor(MAX_CONCURRENCY_TASKS);
    }

    @Override
    public boolean isShutdown() {
        // Shutdown and termination are always reported as false, and shutdownNow does nothing.
        return false;
    }

    @Override
    public boolean isTerminated() {
        return false;
    }

    @Override
    public int getActiveCount() {
        return mTaskExecutor.getActiveCount();
    }

    @Override
    public int getPoolSize() {
        return MAX_CONCURRENCY_TASKS;
    }

    @Override
    public boolean addTask(Runnable runnable) {

        // Every task is accepted, so the method always returns true.
        mTaskExecutor.execute(runnable, 0L);
        return true;
    }

    @Override
    public void shutdownNow(long millis) {

    }
}
