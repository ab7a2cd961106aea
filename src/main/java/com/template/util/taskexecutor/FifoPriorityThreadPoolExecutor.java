/*
 * Runs tasks on a pool whose queue orders them by priority, then by arrival. Each task is wrapped
 * as a LoadTask that takes its priority from the runnable and a sequence number from a shared
 * counter, and the queue sorts on these two values. After a task ends, any failure it stored is
 * read back from its future and given to the chosen strategy.
 */
package com.template.util.taskexecutor;

import android.util.Log;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.internal.Util;

/**
 * A fixed pool whose queue runs the task of the lowest priority number first, and tasks of one
 * priority in the order they came. A task's own failure is handled by the strategy.
 */
public class FifoPriorityThreadPoolExecutor extends ThreadPoolExecutor {
    private static final String TAG = "FifoPriorityExecutor";

    private final AtomicInteger ordering = new AtomicInteger();
    private final UncaughtThrowableStrategy uncaughtThrowableStrategy;

    public FifoPriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                                          UncaughtThrowableStrategy uncaughtThrowableStrategy) {
        // With an unbounded queue a task is always queued rather than refused, so threads beyond
        // corePoolSize are not started. The queue also needs every element to be Comparable.
        super(corePoolSize, maximumPoolSize, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(), Util.threadFactory("Template-Fifo-Pool", false));
        this.uncaughtThrowableStrategy = uncaughtThrowableStrategy;
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        // Tasks from submit reach the pool through here, so they are LoadTasks, and execute passes
        // them on unchanged.
        return new LoadTask<>(runnable, value, ordering.getAndIncrement());
    }

    /**
     * A runnable that can't be ordered is wrapped into a task of the normal priority.
     */
    @Override
    public void execute(Runnable command) {
        super.execute(command instanceof Comparable ? command
                : new LoadTask<Object>(command, null, ordering.getAndIncrement()));
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // A FutureTask catches what its task throws and keeps it, so t stays null here. get()
        // rethrows it wrapped in an ExecutionException, whose cause is handed on. Cancelled
        // futures are skipped because get() would throw for them.
        if (t == null && r instanceof Future<?>) {
            Future<?> future = (Future<?>) r;
            if (future.isDone() && !future.isCancelled()) {
                try {
                    future.get();
                } catch (InterruptedException e) {
                    uncaughtThrowableStrategy.handle(e);
                } catch (ExecutionException e) {
                    uncaughtThrowableStrategy.handle(e.getCause());
                }
            }
        }
    }

    public enum UncaughtThrowableStrategy {
        IGNORE,
        LOG {
            @Override
            protected void handle(Throwable t) {
                Log.e(TAG, "Request threw uncaught throwable", t);
            }
        },
        THROW {
            @Override
            protected void handle(Throwable t) {
                super.handle(t);
                // The exception leaves afterExecute on the worker thread.
                throw new RuntimeException(t);
            }
        };

        /**
         * The do-nothing default that IGNORE keeps.
         */
        protected void handle(Throwable t) {
        }
    }

    static class LoadTask<T> extends FutureTask<T> implements Prioritized, Comparable<Prioritized> {
        private final int priority;
        private final int order;

        LoadTask(Runnable runnable, T result, int order) {
            super(runnable, result);
            this.priority = runnable instanceof Prioritized
                    ? ((Prioritized) runnable).getPriority() : YYTaskExecutor.THREAD_PRIORITY_NORMAL;
            this.order = order;
        }

        @Override
        public int getPriority() {
            return priority;
        }

        @Override
        public int compareTo(Prioritized other) {
            // Lower numbers come first. On a tie the smaller order runs first: orders 3 and 5 give
            // -2.
            int result = priority - other.getPriority();
            if (result == 0 && other instanceof LoadTask) {
                result = order - ((LoadTask<?>) other).order;
            }
            return result;
        }
    }
}
