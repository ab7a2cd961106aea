/*
 * Runs work both off and on the Android main thread, using a fixed-size priority pool for general
 * tasks, an elastic IO pool, a dedicated database HandlerThread, a lazily created main-thread
 * Handler and idle-time main-thread posts. execute wraps each task in an ExecutorRunnable and
 * clamps its priority. It then either submits the wrapper at once or posts a main-thread timer
 * that submits it after the delay. Static maps keyed by the caller's Runnable link each task to
 * its delay timer, its pool wrapper and its idle handler, and removeTask uses them to cancel a
 * task at whatever stage it has reached. QueueRunnableExcuter builds a serial queue on top of the
 * same execute and removeTask calls.
 */
package com.template.util.taskexecutor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.ArrayMap;
import android.util.Log;

import com.template.util.BasicConfig;
import com.template.util.log.MLog;
import com.template.util.taskexecutor.glideadapter.GlideExecutorAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

/**
 * 异步处理类，线程池实现
 */
public class YYTaskExecutor {

    public static final String TAG = "YYTaskExecutor";

    /**
     * Maps a caller's task to the main-thread timer runnable that will submit it after its delay.
     * A second delayed submit of the same task replaces the entry, so removeTask can cancel only
     * the latest timer.
     */
    public static final HashMap<Runnable, Runnable> sDelayExecutorRunnableCache = new HashMap<Runnable, Runnable>();

    /**
     * Maps a caller's task to the ExecutorRunnable handed to sThreadPool, so that removeTask can
     * pull the wrapper back out. The wrapper drops its own entry when it starts running.
     */
    public static final HashMap<Runnable, Runnable> sExecutorRunnableCache = new HashMap<Runnable, Runnable>();

    public static final int THREAD_PRIORITY_HIGH = -2;
    public static final int THREAD_PRIORITY_NORMAL = 5;
    public static final int THREAD_PRIORITY_BACKGROUND = 7;
    public static final int THREAD_PRIORITY_LOW = 10;

    /**
     * Uses 10 threads when HardwareUtil reports at least 4 cores and 6 otherwise; the value is
     * both the core and the maximum size of sThreadPool.
     */
    public static final int THREADPOOL_SIZE = HardwareUtil.getCpuCoreCount() >= 4 ? 10 : 6;

    /**
     * 必须返回一个实例，后面方法可能依赖
     *
     * 如果返回空，后面异步执行逻辑可能有问题
     */
    public static FifoPriorityThreadPoolExecutor sThreadPool = new FifoPriorityThreadPoolExecutor(THREADPOOL_SIZE, THREADPOOL_SIZE,
            BasicConfig.getInstance().isDebuggable() ?
                    FifoPriorityThreadPoolExecutor.UncaughtThrowableStrategy.THROW
                    : FifoPriorityThreadPoolExecutor.UncaughtThrowableStrategy.LOG);

    /**
     * With no core threads and a SynchronousQueue, each submission goes straight to an idle thread
     * or to a new one, up to 100 threads. Idle threads exit after 60 seconds, and a submission
     * made while 100 threads are busy is rejected by the pool's default handler.
     */
    public static ThreadPoolExecutor sIOThreadPool = new ThreadPoolExecutor(0, 100, 60, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), Util.threadFactory("Template-IO-Pool",false));

    /**
     * Runs one runnable on the main thread, either when the main message queue next becomes idle
     * or after mRunnableDelayTime as a fallback, whichever comes first; each path cancels the
     * other before running.
     */
    public static class CustomIdelHandler implements MessageQueue.IdleHandler {
        public static final long mRunnableDelayTime = 10000L; // 10s
        /**
         * Holds the main looper's queue, read from its mQueue field through ReflectionHelper. When
         * this is null, post throws and stop does nothing.
         */
        public static final MessageQueue mMainThreadQueue = (MessageQueue) ReflectionHelper.getFieldValue(Looper.getMainLooper(), "mQueue");
        public static final Handler mHandler = new HandlEx("IdleHandler", Looper.getMainLooper());
        public Runnable mRunnable = null;
        /**
         * Fallback path that fires after 10 s on mHandler. It unregisters the idle handler so the
         * runnable cannot run a second time, runs the runnable, and then drops it from
         * sMainThreadIdelRunnableCache.
         */
        public final Runnable mPostRunnable = new Runnable() {
            @Override
            public void run() {
                if (mMainThreadQueue != null) {
                    mMainThreadQueue.removeIdleHandler(CustomIdelHandler.this);
                }
                mRunnable.run();
                synchronized (sMainThreadIdelRunnableCache) {
                    sMainThreadIdelRunnableCache.remove(mRunnable);
                }
            }
        };

        public CustomIdelHandler(Runnable runnable) {
            mRunnable = runnable;
        }

        /**
         * Registers both the 10 s fallback and the idle callback. The handler should already be in
         * sMainThreadIdelRunnableCache, so that removeRunnableFromMainThread can find it.
         */
        public void post() {
            if (mMainThreadQueue == null) {
                throw new Error("CustomIdelHandler main thread queue is null!");
            }
            mHandler.postDelayed(mPostRunnable, mRunnableDelayTime);
            mMainThreadQueue.addIdleHandler(this);
        }

        /**
         * Idle path: it cancels the fallback, runs the runnable and returns false, which makes
         * MessageQueue unregister this handler, so the runnable runs only once.
         */
        public boolean queueIdle() {
            mHandler.removeCallbacks(mPostRunnable);
            mRunnable.run();
            synchronized (sMainThreadIdelRunnableCache) {
                sMainThreadIdelRunnableCache.remove(mRunnable);
            }
            return false;
        }

        public void stop() {
            if (mMainThreadQueue != null) {
                mMainThreadQueue.removeIdleHandler(this);
                mHandler.removeCallbacks(mPostRunnable);
            }
        }
    }

    /**
     * Maps each runnable passed to postIdleRunnableToMainThread to its handler. Posting the same
     * runnable again replaces the entry.
     */
    public static final HashMap<Runnable, CustomIdelHandler> sMainThreadIdelRunnableCache = new HashMap<Runnable, CustomIdelHandler>();
    /**
     * The thread starts itself in its constructor, so the next field can obtain its Looper right
     * away; these two declarations must stay in this order.
     */
    public static final HandlerThread sDbHandlerThread = new DBHandlerThread("db handler thread");
    public static final Handler sDbHandler = new Handler(sDbHandlerThread.getLooper());

    /**
     * Volatile, so that the double-checked creation in getMainThreadHandler publishes a fully
     * built handler to other threads.
     */
    public static volatile HandlEx sMainThreadHandler = null;

    public static Thread sMainThread = null;

    /**
     * Wrapper submitted to sThreadPool that carries the caller's task, its main-thread callback, a
     * priority and the timing used to log slow tasks. A linked free list (sPool, up to
     * MAX_POOL_SIZE entries) can hand back earlier instances.
     */
    public static abstract class ExecutorRunnable implements Runnable,Prioritized, Comparable<Prioritized> {
        public static final Object sPoolSync = new Object();
        public static ExecutorRunnable sPool;
        public static int sPoolSize = 0;
        public static final int MAX_POOL_SIZE = 100;

        public Runnable task;
        public Runnable callBack;
        public int priority;
        public ExecutorRunnable mNext;
        public long startTaskTimeStamp = 0;
        public long delayTime = 0; // 加入延时队列时的延时时间

        ExecutorRunnable() {
        }

        /**
         * Pops the head of the free list under sPoolSync, or returns null when the list is empty;
         * in that case execute builds a new instance.
         */
        public static ExecutorRunnable obtain() {
            synchronized (sPoolSync) {
                if (sPool != null) {
                    ExecutorRunnable m = sPool;
                    sPool = m.mNext;
                    m.mNext = null;
                    sPoolSize--;
                    return m;
                }
            }
            return null;
        }

        private void reset() {
            task = null;
            callBack = null;
            priority = THREAD_PRIORITY_BACKGROUND;
            startTaskTimeStamp = 0;
            delayTime = 0;
        }

        /**
         * A larger priority number compares as smaller; for example, a wrapper at 7 compared with
         * one at -2 gives -2 - 7 = -9.
         */
        @Override
        public int compareTo(Prioritized another) {
            return another.getPriority() - priority;
        }

        @Override
        public int getPriority() {
            return priority;
        }

        /**
         * The hash equals the priority, while equals keeps Object identity, so hash-based lookups
         * still match only the same instance.
         */
        @Override
        public int hashCode() {
            return priority;
        }

        /**
         * Resets the fields, putting priority back to THREAD_PRIORITY_BACKGROUND, and pushes this
         * onto the free list unless the list already holds MAX_POOL_SIZE entries.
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
    }

    public static abstract class QueueExecutorRunnable extends ExecutorRunnable {
        /**
         * 延时时间，单位ms
         */
        public long delayMills;

        private QueueExecutorRunnable() {
            super();
        }
    }

    /**
     * Serial queue: tasks run one at a time in the order of their latest submission, each through
     * YYTaskExecutor.execute with its own delay and priority. mRunning stays true from the moment
     * the head wrapper is submitted until it finishes or is removed.
     */
    public static class QueueRunnableExcuter implements IQueueTaskExecutor {
        public ArrayList<Runnable> mTasks = new ArrayList<Runnable>();
        public ArrayMap<Runnable, QueueExecutorRunnable> mQueueExecutorRunnables = new ArrayMap<>();
        public boolean mRunning = false;
        private QueueExecutorRunnable mCurrent = null;

        private QueueRunnableExcuter() {
        }

        /**
         * Picks the head task's wrapper only when nothing is running, marks it current under the
         * lock, and submits it outside the lock. The wrapper itself becomes the task key in the
         * global caches, and that key is what removeTask later cancels.
         */
        private void executeNext() {
            QueueExecutorRunnable next = null;
            synchronized (this) {
                if (mRunning) {
                    return;
                }
                if (!mRunning && mTasks.size() > 0) {
                    next = mQueueExecutorRunnables.get(mTasks.get(0));
                    mRunning = true;
                    mCurrent = next;
                }
            }
            if (next != null) {
                YYTaskExecutor.execute(next, null, next.delayMills, next.priority);
            }
        }

        @Override
        public void execute(Runnable task, long delayMills) {
            execute(task, delayMills, THREAD_PRIORITY_BACKGROUND);
        }

        @Override
        public void execute(Runnable task, long delayMills, int priority) {
            execute(task, null, delayMills, priority);
        }

        @Override
        public void execute(Runnable task, Runnable callback, long delayMills) {
            execute(task, callback, delayMills, THREAD_PRIORITY_BACKGROUND);
        }

        @Override
        public void execute(final Runnable task, final Runnable callback, long delayMills, int priority) {
            if (task == null) {
                return;
            }
            // On run, a wrapper that is no longer mCurrent does nothing. A current wrapper that
            // was replaced by a resubmission of the same task is stale, so it skips the task but
            // still frees the queue, and the newer wrapper runs next.
            QueueExecutorRunnable queueRunnable = new QueueExecutorRunnable() {
                @Override
                public void run() {
                    boolean stale;
                    synchronized (QueueRunnableExcuter.this) {
                        if (mCurrent != this) {
                            return;
                        }
                        stale = mQueueExecutorRunnables.get(task) != this;
                        if (!stale) {
                            mTasks.remove(task);
                            mQueueExecutorRunnables.remove(task);
                        }
                    }
                    try {
                        if (!stale) {
                            task.run();
                            if (callback != null) {
                                getMainThreadHandler().post(callback);
                            }
                        }
                    } finally {
                        // Runs even if the task throws, so the queue is always released and the
                        // next task is started.
                        synchronized (QueueRunnableExcuter.this) {
                            mRunning = false;
                            mCurrent = null;
                        }
                        executeNext();
                    }
                }
            };
            queueRunnable.task = task;
            queueRunnable.callBack = callback;
            queueRunnable.delayMills = delayMills;
            queueRunnable.priority = priority;
            synchronized (this) {
                // Removing before adding moves a resubmitted task to the end, and put replaces its
                // wrapper so the old one turns stale; for example, submitting A, B and then A
                // again gives the order B, A.
                mTasks.remove(task);
                mTasks.add(task);
                mQueueExecutorRunnables.put(task, queueRunnable);
            }
            executeNext();
        }

        @Override
        public void removeTask(Runnable task) {
            if (task == null) {
                return;
            }
            ExecutorRunnable queueExecutorRunnable = null;
            boolean wasCurrent = false;
            synchronized (this) {
                mTasks.remove(task);
                queueExecutorRunnable = mQueueExecutorRunnables.remove(task);
                // When the removed task's wrapper is the one already submitted, the running state
                // is cleared so the next task can start, and the global removeTask then cancels
                // that wrapper's timer or pool entry.
                if (queueExecutorRunnable != null && queueExecutorRunnable == mCurrent) {
                    mCurrent = null;
                    mRunning = false;
                    wasCurrent = true;
                }
            }
            if (queueExecutorRunnable != null) {
                YYTaskExecutor.removeTask(queueExecutorRunnable);
            }
            if (wasCurrent) {
                executeNext();
            }
        }
    }

    static {
        sMainThread = null;
    }

    public static class DBHandlerThread extends HandlerThread {

        public DBHandlerThread(String name) {
            super(name);
            start();
        }

    }

    public static IQueueTaskExecutor createAQueueExcuter() {
        return new QueueRunnableExcuter();
    }

    public static void dbThreadExecute(Runnable runnable) {
        sDbHandler.post(runnable);
    }

    /**
     * Logs and ignores errors from shutdown; the pool reference is cleared in either case.
     */
    public static synchronized void destroy() {
        if (sThreadPool != null) {
            try {
                sThreadPool.shutdown();
            } catch (Throwable e) {
                MLog.error(TAG, "Empty Catch on destroy", e);
            }
            sThreadPool = null;
        }

    }

    public static void execute(Runnable task) {
        execute(task, 0);
    }

    public static Executor getIOThreadPool() {
        return sIOThreadPool;
    }

    /**
     * Double-checked lazy creation under the class lock. The handler is bound to the main Looper,
     * so posts made from any thread run on the main thread.
     */
    public static HandlEx getMainThreadHandler() {
        if (sMainThreadHandler == null) {
            synchronized (YYTaskExecutor.class) {
                if (sMainThreadHandler == null) {
                    sMainThreadHandler = new HandlEx("MainThreadHandler + 8",
                            Looper.getMainLooper());
                }
            }
        }
        return sMainThreadHandler;
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static Executor getThreadPool() {
        return sThreadPool;
    }

    /**
     * Caches the main looper's thread on the first call and compares it with the current thread by
     * identity.
     */
    public static boolean isMainThread() {
        Thread current = Thread.currentThread();
        if (sMainThread == null) {
            Looper looper = Looper.getMainLooper();
            if (looper != null) {
                sMainThread = looper.getThread();
            }
        }
        return sMainThread == current;
    }

    /**
     * Registers the handler in the cache before posting it, so that removeRunnableFromMainThread
     * can stop it even if it is called right after this method returns.
     */
    public static void postIdleRunnableToMainThread(Runnable runnable) {
        CustomIdelHandler handler = new CustomIdelHandler(runnable);
        synchronized (sMainThreadIdelRunnableCache) {
            sMainThreadIdelRunnableCache.put(runnable, handler);
        }
        handler.post();
    }

    public static void postToMainThread(Runnable runnable) {
        postToMainThread(runnable, 0);
    }

    /**
     * Cancels both a plain main-thread post and an idle-time post of the same runnable; a runnable
     * that has already run is simply not found.
     */
    public static void removeRunnableFromMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        getMainThreadHandler().removeCallbacks(runnable);
        CustomIdelHandler customIdelHandler = null;
        synchronized (sMainThreadIdelRunnableCache) {
            customIdelHandler = sMainThreadIdelRunnableCache.remove(runnable);
        }
        if (customIdelHandler != null) {
            customIdelHandler.stop();
        }
    }

    /**
     * Cancels a task at each stage: the pending delay timer, an idle or plain main-thread post,
     * and a wrapper still held by sThreadPool. A wrapper that has already started has left
     * sExecutorRunnableCache and is not affected.
     */
    public static void removeTask(Runnable task) {
        if (task == null) {
            return;
        }

        Runnable delayRunnable = null;
        synchronized (sDelayExecutorRunnableCache) {
            delayRunnable = sDelayExecutorRunnableCache.remove(task);
        }

        if (delayRunnable != null) {
            getMainThreadHandler().removeCallbacks(delayRunnable);
        }

        Runnable runnable = null;
        synchronized (sExecutorRunnableCache) {
            runnable = sExecutorRunnableCache.remove(task);
        }
        removeRunnableFromMainThread(task);
        if (runnable != null) {
            try {

                if (sThreadPool != null) {
                    // Errors from the pool's remove are logged and ignored.
                    sThreadPool.remove(runnable);
                }
            } catch (Throwable e) {
                MLog.error(TAG, " error ignore: " + e.getMessage());
            }
        }

    }

    public static void resetImageExecutor() {
        GlideExecutorAdapter.resetImageExecutor(sThreadPool);
    }

    public static void execute(Runnable task, long delay) {
        execute(task, null, delay);
    }

    /**
     * Ignores null runnables; the delay is in milliseconds, as Handler.postDelayed takes it.
     */
    public static void postToMainThread(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        getMainThreadHandler().postDelayed(runnable, delay);
    }

    /**
     * 线程池执行任务
     * 
     * @param task
     *            要执行的相关任务
     * @param priority
     *            负数按THREAD_PRIORITY_BACKGROUND处理，其余按THREAD_PRIORITY_HIGH处理
     */
    public static void execute(Runnable task, long delay, int priority) {
        execute(task, null, delay, priority);
    }

    public static void execute(Runnable task, Runnable callBack, long delay) {
        execute(task, callBack, delay, THREAD_PRIORITY_BACKGROUND);
    }

    public static void execute(Runnable task, Runnable calllBack) {
        execute(task, calllBack, 0);
    }

    public static void execute(final Runnable task, final Runnable calllBack,
            long delay, int priority) {
        if (task == null) {
            return;
        }
        // A negative delay makes the task run without waiting.
        if (delay < 0) {
            delay = 0;
        }
        // 负数按后台优先级处理，其余一律按高优先级处理
        if (priority < 0) {
            // Every priority ends up as one of two values: any negative input, including -2
            // itself, becomes 7, while 0, 5 or 10 become -2.
            priority = THREAD_PRIORITY_BACKGROUND;
        } else if (priority > THREAD_PRIORITY_HIGH) {
            priority = THREAD_PRIORITY_HIGH;
        }
        // Reuses a free-list instance when one exists; otherwise a new wrapper is created below.
        ExecutorRunnable executorRunnable = ExecutorRunnable.obtain();
        if (executorRunnable == null) {
            executorRunnable = new ExecutorRunnable() {

                @Override
                public void run() {
                    // Drops the cache entry only if it still points at this wrapper, so a newer
                    // submission of the same task stays cancellable.
                    synchronized (sExecutorRunnableCache) {
                        if (sExecutorRunnableCache.get(task) == this) {
                            sExecutorRunnableCache.remove(task);
                        }
                    }
                    try {
                        if (startTaskTimeStamp > 0) {
                            long currentTimeStamp = System.currentTimeMillis();
                            // Divides the time elapsed beyond the requested delay by that delay,
                            // or by 1000 ms when there is none, in long arithmetic. For example,
                            // no delay and 7000 ms elapsed gives 7, and a 200 ms delay with 1500
                            // ms elapsed gives 1300 / 200 = 6; both exceed 5 and are logged.
                            long delayTimeStamp = delayTime > 0 ? delayTime
                                    : 1000; // ms 由于delayTime 可能是 0
                                            // ，为了防止除0,设置一个默认的
                            float runTime = (currentTimeStamp - startTaskTimeStamp
                                    - delayTime) / delayTimeStamp;
                            if (runTime > 5) {
                                MLog.debug("Task Time",
                                        "" + task + " start at " + delayTime
                                                + " spent "
                                                + (currentTimeStamp - startTaskTimeStamp
                                                        - delayTime) + "ms");
                            }
                            // Cleared so the timing check does not repeat if this instance runs
                            // again.
                            startTaskTimeStamp = 0;
                        }
                        task.run();
                        // The callback is posted to the main thread only after the task returns
                        // normally.
                        if (calllBack != null) {
                            getMainThreadHandler().post(calllBack);
                        }
                    } catch (Throwable e) {
                        // Outside debuggable builds the throwable is only logged, and the callback
                        // is not posted.
                        MLog.error(TAG, "execute task error:", e);
                        if (BasicConfig.getInstance().isDebuggable()) {
                            // In debuggable builds the failure is rethrown on the main thread
                            // through YYTaskExecutor$1$1.
                            getMainThreadHandler().post(new YYTaskExecutor$1$1(this, e));
                        }
                    }
                }
            };
        }
        executorRunnable.task = task;
        executorRunnable.callBack = calllBack;
        executorRunnable.priority = priority;
        executorRunnable.delayTime = delay;
        // Submission time, which the slow-task check in run uses together with delayTime.
        executorRunnable.startTaskTimeStamp = System.currentTimeMillis();
        if (delay > 0) {

            final ExecutorRunnable er = executorRunnable;
            // Timer posted on the main handler. When it fires, it drops its cache entry and
            // submits the wrapper to the pool, so the task itself still runs off the main thread.
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    synchronized (sDelayExecutorRunnableCache) {
                        sDelayExecutorRunnableCache.remove(task);
                    }
                    execute(er);
                }
            };
            synchronized (sDelayExecutorRunnableCache) {
                sDelayExecutorRunnableCache.put(task, runnable);
            }
            postToMainThread(runnable, delay);
        } else {
            execute(executorRunnable);
        }
    }

    /**
     * Records the wrapper under its task before handing it to sThreadPool, so removeTask can find
     * it while it waits; a shut-down pool drops the task without running it.
     */
    public static void execute(final ExecutorRunnable runnable) {
        if (runnable == null || runnable.task == null) {
            return;
        }
        try {
            if (sThreadPool.isShutdown()) {
                return;
            }
            synchronized (sExecutorRunnableCache) {
                sExecutorRunnableCache.put(runnable.task, runnable);
            }
            sThreadPool.execute(runnable);
        } catch (final Throwable e) {
            // In debuggable builds a submission failure, such as a rejection, is rethrown on the
            // main thread; in every build it is logged.
            if (BasicConfig.getInstance().isDebuggable()) {
                getMainThreadHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        throw new RuntimeException(getStackTraceString(e), e);
                    }
                });
            }
            MLog.error(TAG, "execute error two:", e);
        }

    }

    /**
     * Runnable carrying an argument that callers can set before it runs and read back with getArg.
     */
    public static abstract class RunnableEx implements Runnable {

        public Object mArg;

        public Object getArg() {
            return mArg;
        }

        public void setArg(Object arg) {
            mArg = arg;
        }

    }
}
