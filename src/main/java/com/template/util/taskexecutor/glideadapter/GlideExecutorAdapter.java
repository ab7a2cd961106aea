/*
 * Installs an ExecutorService into ImageLoader that forwards almost every call unchanged to a
 * FifoPriorityThreadPoolExecutor. The exception is submit(Runnable), which wraps the task in a
 * pooled ExecutorRunnable carrying a numeric priority taken from the Priority enum ordinal.
 * ExecutorRunnable instances come from a static free list guarded by sPoolSync. obtain() takes an
 * instance from that list, the pool runs it, and run() hands it back through recycle() once the
 * wrapped task returns.
 */
package com.template.util.taskexecutor.glideadapter;

import androidx.annotation.NonNull;

import com.template.util.imageloader.ImageLoader;
import com.template.util.taskexecutor.FifoPriorityThreadPoolExecutor;
import com.template.util.taskexecutor.Prioritized;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class GlideExecutorAdapter {

    /**
     * Each call builds a new anonymous adapter around the given pool and replaces whatever
     * executor ImageLoader held before.
     */
    public static void resetImageExecutor(final FifoPriorityThreadPoolExecutor sThreadPool) {
        ImageLoader.setExecutor(new ExecutorService() {
            @Override
            public void shutdown() {
                sThreadPool.shutdown();
            }


            @NonNull
            @Override
            public List<Runnable> shutdownNow() {
                return sThreadPool.shutdownNow();
            }


            @Override
            public boolean isShutdown() {
                return sThreadPool.isShutdown();
            }


            @Override
            public boolean isTerminated() {
                return sThreadPool.isTerminated();
            }

            @Override
            public boolean awaitTermination(long timeout, @NonNull TimeUnit timeUnit) throws InterruptedException {
                return sThreadPool.awaitTermination(timeout, timeUnit);
            }

            @NonNull
            @Override
            public <T> Future<T> submit(@NonNull Callable<T> callable) {
                return sThreadPool.submit(callable);
            }

            @NonNull
            @Override
            public <T> Future<T> submit(@NonNull Runnable runnable, T result) {
                return sThreadPool.submit(runnable, result);
            }


            @Override
            public void execute(Runnable command) {
                sThreadPool.execute(command);
            }

            @NonNull
            @Override
            public <T> T invokeAny(@NonNull Collection<? extends Callable<T>> collection) throws InterruptedException, ExecutionException {
                return sThreadPool.invokeAny(collection);
            }

            @Override
            public <T> T invokeAny(@NonNull Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
                return sThreadPool.invokeAny(tasks, timeout, unit);
            }

            @NonNull
            @Override
            public <T> List<Future<T>> invokeAll(@NonNull Collection<? extends Callable<T>> collection) throws InterruptedException {
                return sThreadPool.invokeAll(collection);
            }

            @NonNull
            @Override
            public <T> List<Future<T>> invokeAll(@NonNull Collection<? extends Callable<T>> collection, long timeout, @NonNull TimeUnit timeUnit) throws InterruptedException {
                return sThreadPool.invokeAll(collection, timeout, timeUnit);
            }


            // Only this overload wraps and assigns a priority; submit(Callable), submit(Runnable,
            // T), execute and the invoke methods hand tasks to the pool as they are.
            @NonNull
            @Override
            public Future<?> submit(@NonNull Runnable r) {

                ExecutorRunnable runnable = ExecutorRunnable.obtain();
                // The priority is set on every submit because a recycled instance still carries
                // the priority of its previous use, and reset() does not clear it.
                runnable.priority = 5;
                runnable.task = r;

                if (r instanceof Prioritized) {
                    int priority = ((Prioritized) r).getPriority();
                    // The Prioritized value is compared against ordinals: IMMEDIATE 0, HIGH 1,
                    // NORMAL 2, LOW 3. A task reporting 1 gets -2, one reporting 3 gets 7, and one
                    // reporting 2 (or any runnable that is not Prioritized) keeps 5. Reordering
                    // the enum changes this mapping.
                    if (priority == Priority.HIGH.ordinal()
                        || priority == Priority.IMMEDIATE.ordinal()) {
                        runnable.priority = -2;
                    } else if (priority == Priority.LOW.ordinal()) {
                        runnable.priority = 7;
                    }
                }
                return sThreadPool.submit(runnable);
            }

        });
    }

    /**
     * Only the ordinals matter, since submit compares them with the int from
     * Prioritized.getPriority().
     */
    public enum Priority {
        IMMEDIATE,
        HIGH,
        NORMAL,
        LOW
    }

    public static class ExecutorRunnable implements Runnable, Prioritized {
        /**
         * Head of a singly linked free list chained through mNext; sPoolSize counts its nodes and
         * never exceeds MAX_POOL_SIZE.
         */
        public static ExecutorRunnable sPool;
        public static int sPoolSize = 0;
        public static final int MAX_POOL_SIZE = 100;
        public static final Object sPoolSync = new Object();

        /**
         * Pops the list head under the lock, or allocates a fresh instance outside the lock when
         * the list is empty.
         */
        public static ExecutorRunnable obtain() {
            synchronized (sPoolSync) {
                if (sPool != null) {
                    ExecutorRunnable sInst = sPool;
                    sPool = sInst.mNext;
                    // Detaches the handed-out instance from the remaining list nodes before it is
                    // returned.
                    sInst.mNext = null;
                    sPoolSize--;
                    return sInst;
                }
            }
            return new ExecutorRunnable();
        }

        public int priority;
        public ExecutorRunnable mNext;
        public Runnable task;

        /**
         * Only the task reference is cleared, so the finished runnable can be garbage collected
         * while this wrapper sits in the pool.
         */
        private void reset() {
            task = null;
        }

        @Override
        public int getPriority() {
            return priority;
        }

        /**
         * Once 100 instances are pooled, further recycled instances are not linked in and are
         * simply left for the garbage collector.
         */
        public void recycle() {
            reset();
            synchronized (sPoolSync) {
                if (sPoolSize < MAX_POOL_SIZE) {
                    mNext = sPool;
                    sPool = this;
                    sPoolSize++;
                }
            }
        }

        @Override
        public void run() {
            // An instance with no task is still returned to the pool, so it does not leak out of
            // the free list.
            if (task == null) {
                //非法情况处理下
                recycle();
                return;
            }
            task.run();
            recycle();
        }
    }
}
