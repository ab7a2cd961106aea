/*
 * Adds main-thread posting, idle posting and removal, a thread check, and creation of queue
 * executors.
 */
package com.template.util.taskexecutor;

public interface IYYTaskExecutor extends ITaskExecutor {

    void postIdleRunnableToMainThread(Runnable task);

    void postToMainThread(Runnable task, long delayedMillinsec);

    void removeRunnableFromMainThread(Runnable task);

    IQueueTaskExecutor createAQueueExcuter();

    boolean isMainThread();

}
