/*
 * Runnable sink; GeneralLogger.LogThread implements it with a queued worker thread.
 */
package app.logging.core;

public interface TaskExecutor {
    void execute(Runnable runnable);
}
