/*
 * Logs asynchronously: each filtered entry is packed into a pooled LoggerRunnable and put on a
 * queue that one background thread drains into the printer, a local file printer by default. Error
 * entries, and every entry when the console flag is set, also go synchronously to AndroidPrinter
 * on the caller's thread. A Builder validates the directory and prefix, sets the printer's path
 * and listener, and creates the logger, which starts its own queue thread when no executor is
 * supplied. stop drops the executor so later entries only reach the console path, and flush queues
 * a printer flush behind pending entries.
 */
package com.template.util.log.logger;

import android.util.Log;

import common.util.collection.CollectionUtils;

import com.template.util.BasicConfig;
import com.template.util.log.logger.printer.AndroidPrinter;
import com.template.util.log.logger.printer.IPrinter;
import com.template.util.log.logger.printer.IPrinterFactory;
import com.template.util.log.logger.printer.LocalFilePrinter;
import com.template.util.log.logger.printer.writer.IPrinterListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class GeneralLogger extends AbstractLogger {
    public final static String TAG = "GeneralLogger";
    public boolean mStoped;
    /**
     * Null after stop, which makes log return before queueing anything.
     */
    public IQueueExecutor mExecutor;
    /**
     * Never null when created through Builder.build, which installs a LocalFilePrinter if no
     * factory supplied one.
     */
    public IPrinter mPrinter;

    public boolean mOpenAndroidLog;

    private GeneralLogger(IPrinter printer, IQueueExecutor executor) {
        mExecutor = executor;
        if (mExecutor == null) {
            initExecutor();
        }

        mPrinter = printer;
    }

    private void initExecutor() {
        mExecutor = new MyExcutor();
        ((MyExcutor) mExecutor).start();
    }

    @Override
    public void log(String level, long time, String thread, String tag, Throwable throwable, String msgWithFormat, Object... args) {
        if (BasicConfig.getInstance().isDebuggable()) {
            // append the caller's file name and line number
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            // Frame 6 is taken as the caller on the assumption of a fixed call depth through the
            // AbstractLogger level methods; adding or removing a layer between the caller and here
            // shifts which file and line get appended.
            if (!CollectionUtils.isEmpty(trace) && trace.length > 6) {
                StackTraceElement temp = trace[6];
                String processMsg = temp.getFileName() + " " + temp.getLineNumber();
                msgWithFormat = msgWithFormat + " (" + processMsg + ")";
            }
        }

        // Compares by reference, which matches because the e methods pass the same interned
        // literal; so errors reach the console even with mOpenAndroidLog off.
        if (mOpenAndroidLog || level == "E/:") {
            AndroidPrinter.log(level, tag, throwable, msgWithFormat, args);
        }

        if (mExecutor == null || mPrinter == null) {
            return;
        }

        // The instance may come from the pool and goes back to it after printing, so every field
        // must be set here on each use.
        LoggerRunnable loggerRunnable = LoggerRunnable.obtain();
        loggerRunnable.throwable = throwable;
        loggerRunnable.level = level;
        loggerRunnable.time = time;
        loggerRunnable.thread = thread;
        loggerRunnable.tag = tag;
        loggerRunnable.msgWithFormat = msgWithFormat;
        loggerRunnable.args = args;
        loggerRunnable.printer = mPrinter;

        mExecutor.execute(loggerRunnable);
    }

    public void setOpenAndroidLogFlag(boolean openLog) {
        mOpenAndroidLog = openLog;
    }

    @Override
    public void setOutputLevel(int level) {
        super.setOutputLevel(level);
    }

    public void setPrinterListener(IPrinterListener listener) {
        mPrinter.setListener(listener);
    }

    /**
     * Pooled work item: obtain and recycle keep a singly linked free list through mNext, guarded
     * by sPoolSync.
     */
    public static class LoggerRunnable implements Runnable {
        public static final Object sPoolSync = new Object();
        public static LoggerRunnable sPool;
        public static int sPoolSize;
        public static final int MAX_POOL_SIZE = 500;
        public LoggerRunnable mNext;

        public String thread;
        public String level;
        public String tag;
        public String msgWithFormat;
        public Object[] args;
        public long time;
        public Throwable throwable;

        public IPrinter printer;

        public static LoggerRunnable obtain() {
            synchronized (sPoolSync) {
                if (sPool != null) {
                    LoggerRunnable m = sPool;
                    sPool = sPool.mNext;
                    m.mNext = null;
                    sPoolSize--;
                    return m;
                }
            }
            return new LoggerRunnable();
        }

        /**
         * Clears references so a pooled instance does not keep message arguments, a throwable or
         * the printer reachable.
         */
        private void reset() {
            thread = null;
            level = null;
            tag = null;
            msgWithFormat = null;
            args = null;
            time = 0;
            throwable = null;
            printer = null;
        }

        public void recycle() {
            reset();
            synchronized (sPoolSync) {
                // With 500 instances already pooled, this one is not linked and is left for
                // garbage collection.
                if (sPoolSize < MAX_POOL_SIZE) {
                    mNext = sPool;
                    sPool = this;
                    sPoolSize++;
                }
            }
        }

        @Override
        public void run() {
            if (printer == null) {
                return;
            }
            printer.log(level, time, thread, tag, throwable, msgWithFormat, args);

            recycle();
        }
    }

    public static class Builder {
        public String mDir;
        public String mFileNamePrefix;
        public String mProcessName = "";
        public IPrinter mPrinter;
        public IPrinterListener mPrinterListener;
        public IQueueExecutor mExecutor;

        public boolean mOpenAndroidLog;
        /**
         * Starts at 0, so a builder that never calls setOutputLevel yields a logger that passes
         * every level, since 0 is below every rank.
         */
        public int mLogLevel;

        /**
         * Only this factory checks that dir and prefix are non-empty; calling the public
         * constructor directly skips that check.
         */
        public static Builder obtain(String dir, String fileNamePrefix, String processName) {
            if (Utils.isEmpty(dir)
                    || Utils.isEmpty(fileNamePrefix)) {
                throw new RuntimeException("GeneralLoggerlogDir and logName must be not empty!");
            }
            return new Builder(dir, fileNamePrefix, processName);
        }

        public Builder(String dir, String fileNamePrefix, String processName) {
            mDir = dir;
            mFileNamePrefix = fileNamePrefix;
            mProcessName = processName;
        }

        public Builder setOpenAndroidLogFlag(boolean logToConsole) {
            mOpenAndroidLog = logToConsole;
            return this;
        }

        public Builder setPrinterListener(IPrinterListener listener) {
            mPrinterListener = listener;
            return this;
        }

        public Builder setOutputLevel(int level) {
            mLogLevel = level;
            return this;
        }

        public Builder setPrinterFactory(IPrinterFactory factory) {
            if (factory != null) {
                mPrinter = factory.getPrinter();
            } else {
                mPrinter = null;
            }
            return this;
        }

        public Builder setExecutor(IQueueExecutor executor) {
            mExecutor = executor;
            return this;
        }

        /**
         * Order matters: the printer must exist before its path and listener are set, and the
         * logger is built last so it receives a ready printer; with no executor supplied, the
         * constructor starts a MyExcutor thread.
         */
        public GeneralLogger build() {
            if (mPrinter == null) {
                mPrinter = new LocalFilePrinter();
            }

            mPrinter.updatePath(mDir, mFileNamePrefix, mProcessName);
            mPrinter.setListener(mPrinterListener);

            GeneralLogger logger = new GeneralLogger(mPrinter, mExecutor);
            logger.setOutputLevel(mLogLevel);
            logger.setOpenAndroidLogFlag(mOpenAndroidLog);

            return logger;
        }
    }

    public void updatePath(String newPath, String logNamePrefix, String processName) {
        mPrinter.updatePath(newPath, logNamePrefix, processName);
    }

    @Override
    public void stop() {
        // Only the built-in executor has its pending queue cleared; its thread is not ended and
        // stays blocked waiting on the queue.
        if (mExecutor instanceof MyExcutor) {
            ((MyExcutor) mExecutor).doStop();
        }

        mExecutor = null;
        mStoped = true;
    }

    @Override
    public void flush() {
        // Runs only with the built-in executor; a custom IQueueExecutor makes flush do nothing.
        if (mExecutor != null
                && mExecutor instanceof MyExcutor) {
            Thread thread = null;
            if (mExecutor instanceof Thread) {
                thread = (Thread) mExecutor;
                // Priority is raised here and restored to normal inside the flush task once it
                // runs on the queue thread, so the backlog ahead of it drains at high priority.
                thread.setPriority(Thread.MAX_PRIORITY);
            }

            ((MyExcutor) mExecutor).flush(new Runnable() {
                @Override
                public void run() {
                    // The progress messages appear only when the threshold is below 3, that is
                    // when v or d output is on; they go through log and so are queued again rather
                    // than printed directly.
                    if (mOutputLevel < 3) {
                        log("I/:", System.currentTimeMillis(), "", TAG, null, "flush!");
                    }

                    mPrinter.flush(true);
                    if (mOutputLevel < 3) {
                        log("I/:", System.currentTimeMillis(), "", TAG, null, "flush end!");
                    }

                    Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
                }
            });
        }
    }

    public String getCurrentLogFilePath() {
        return mPrinter.getCurrentLogFilePath();
    }

    /**
     * Single consumer thread owning the queue; it keeps looping through interrupts and null
     * pointer errors but stops after more than MAX_UNKNOWN_EXCEPTION other throwables.
     */
    public static class MyExcutor extends Thread implements
            IQueueExecutor {
        public static final int MAX_UNKNOWN_EXCEPTION = 5;
        public final BlockingQueue<Runnable> mQueue = new LinkedBlockingQueue<>();
        public int mCatchNum = 0;
        public Runnable mRunnableToRun;

        public void doStop() {
            if (isAlive() && !isInterrupted()) {
                try {
                    mQueue.clear();
                } catch (Exception e) {
                    Log.e(TAG, "doStop() error", e);
                }
            }
        }

        @Override
        public void execute(Runnable r) {
            // Mirrors the exit condition in run, so new work is refused once no thread remains to
            // drain the queue.
            if (mCatchNum > MAX_UNKNOWN_EXCEPTION) {
                Log.e(TAG, "GeneralLogger is stop working !");
                return;
            }
            // Work offered before start or after the thread has ended is dropped without notice.
            if (isAlive() && !isInterrupted()) {
                try {
                    mQueue.put(r);
                } catch (InterruptedException e) {
                    if (BasicConfig.getInstance().isDebuggable()) {
                        Log.e(TAG, "put log runnable error", e);
                    }
                }
            }
        }

        public void flush(Runnable runnable) {
            execute(runnable);
        }

        @Override
        public void run() {
            setName("GeneralLog Thread");
            while (true) {
                // flush() queues its task behind the entries logged before it, so the task also
                // wakes take().
                try {
                    mRunnableToRun = mQueue.take();
                    if (mRunnableToRun != null) {
                        mRunnableToRun.run();
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG, "run error 1", e);
                } catch (NullPointerException e) {
                    Log.e(TAG, "run error 2", e);
                } catch (Throwable t) {
                    // Example: the sixth such failure makes the count 6, which exceeds 5, ends the
                    // loop and with it the thread.
                    mCatchNum += 1;
                    if (mCatchNum > MAX_UNKNOWN_EXCEPTION) {
                        break;
                    }
                }
            }
        }

        @Override
        public void start() {
            super.start();
        }
    }
}
