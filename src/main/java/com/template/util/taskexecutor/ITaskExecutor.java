/*
 * Declares ways to submit a Runnable with a timeout, an optional callback and a priority, and to
 * withdraw it.
 */
package com.template.util.taskexecutor;

/**
 * 任务执行接口
 */

public interface ITaskExecutor {
    void execute(Runnable task, long TIMEOUT);

    void execute(Runnable task, long timeOutMills, int priority);

    void execute(Runnable task, Runnable callback, long TIMEOUT);

    void execute(Runnable task, Runnable callback, long timeOutMills, int priority);

    void removeTask(Runnable task);
}
