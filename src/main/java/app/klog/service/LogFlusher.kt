package app.klog.service

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.LockSupport
import tv.athena.klog.api.IKLogFlush

/**
 * 日志刷盘工具
 */
internal class LogFlusher : IKLogFlush {
    /**
     * Both must be assigned before flush is called, or it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var running: AtomicBoolean
    lateinit var flushThread: Thread

    // Clears the running flag and wakes the waiting thread
    override fun flush(force: Boolean) {
        // Only a caller that still sees true clears it; unpark is harmless if the thread is not
        // parked.
        running.compareAndSet(true, false)
        LockSupport.unpark(flushThread)
    }
}
