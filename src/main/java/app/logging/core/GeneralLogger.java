/*
 * Sends each log call two ways: the calling thread prints it to the console when debugEnabled is
 * set or the level is "E/:", and a pooled LogRecord goes to the TaskExecutor so the Printer writes
 * it on another thread. LogThread is one such executor, a worker draining an unbounded queue;
 * records return to a shared free list after printing.
 */
package app.logging.core;

import android.util.Log;

import app.util3.StorageManager;
import app.logging.core.printer.ConsolePrinter;
import app.logging.core.printer.Printer;
import lib.base.util.StackTraceUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 通用实现
 */
public class GeneralLogger extends BaseLogger {

    public Printer printer;

    public boolean debugEnabled;

    public static class Sentinel {
    }

    /**
     * The background path is skipped while this or printer is null.
     */
    public TaskExecutor executor;

    public static Printer getPrinter(GeneralLogger logger) {
        return logger.printer;
    }


    public static class LogThread extends Thread implements TaskExecutor {

        /**
         * Counts tasks that threw anything other than InterruptedException or
         * NullPointerException; once it passes 5, run returns and execute drops every task.
         */
        public int errorCount = 0;

        public final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

        public Runnable currentTask;

        /**
         * Checked only at the top of each loop, so a task set while the worker is blocked in take
         * runs after the next queued task finishes.
         */
        public volatile Runnable pendingTask = null;

        @Override
        public void execute(Runnable runnable) {
            // More than five failures means run has already returned, so nothing would drain the
            // queue.
            if (errorCount > 5) {
                Log.e("GeneralLogger", "GeneralLogger is stop working !");
                return;
            }
            // Tasks are also dropped before start and after interruption; put on this unbounded
            // queue does not wait for space.
            if (isAlive() && (!isInterrupted())) {

                try {
                    queue.put(runnable);
                } catch (InterruptedException e) {
                    if (StorageManager.getInstance().isDebugMode()) {
                        Log.e("GeneralLogger", "put log runnable error", e);
                    }
                }
            }
        }


        @Override
        public void run() {
            this.setName("GeneralLog Thread");
            while (true) {
                if (null != pendingTask) {
                    pendingTask.run();
                    pendingTask = null;
                }

                try {
                    currentTask = queue.take();
                    if (null != currentTask) {
                        currentTask.run();
                    }
                } catch (InterruptedException e) {
                    Log.e("GeneralLogger", "run error 1", e);
                } catch (NullPointerException e) {
                    Log.e("GeneralLogger", "run error 2", e);
                } catch (Throwable e) {
                    errorCount++;
                    if (errorCount > 5) {
                        return;
                    }
                }
            }
        }


        @Override
        public void start() {
            super.start();
        }
    }

    /**
     * recycle LogRecord
     */
    public static class LogRecord implements Runnable {

        /**
         * Free list of records linked through next, with pool as head; poolLock guards pool and
         * poolSize.
         */
        public static final Object poolLock = new Object();
        public static LogRecord pool;
        public static int poolSize = 0;
        private static final int POOL_MAX = 500;
        // next in pool, if any
        public LogRecord next;


        public long timestamp;                   //日志时间

        public String tag;                       //日志标签

        public String level;                     //日志级别

        public String message;                   //日志信息

        public String source;                    //日志源

        public Throwable throwable;              //异常对象

        public Object[] args;                    //日志参数

        public Printer printer;

        /**
         * Pops the list head under the lock, or allocates outside it when the list is empty.
         */
        public static LogRecord obtain() {
            synchronized (poolLock) {
                if (pool != null) {
                    LogRecord r = pool;
                    pool = r.next;
                    r.next = null;
                    poolSize--;
                    return r;
                }
            }
            return new LogRecord();
        }

        /**
         * Fields are cleared before pooling so idle records hold no messages, args or throwables;
         * with 500 already pooled the record is simply dropped.
         */
        public void recycle() {
            clear();
            synchronized (poolLock) {
                if (poolSize < POOL_MAX) {
                    next = pool;
                    pool = this;
                    poolSize++;
                }
            }
        }


        public final void clear() {
            tag = null;
            level = null;
            source = null;
            message = null;
            args = null;
            timestamp = 0L;
            throwable = null;
            printer = null;
        }

        @Override
        public void run() {
            // A record without a printer is neither printed nor recycled.
            if (null != printer) {
                printer.log(level, timestamp, tag, source, throwable, message, args);
                recycle();
            }
        }
    }



    public void log(String level, long timestamp, String tag, String source, Throwable throwable, String msg, Object... args) {
        // 调试模式下附加调用处的文件名和行号
        if (StorageManager.getInstance().isDebugMode()) {
            // Index 6 is fixed, so the appended file and line depend on how many frames sit
            // between the calling code and this method; six or fewer frames leave msg unchanged.
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            if (!StackTraceUtils.isEmpty(stackTraceElements) && stackTraceElements.length > 6) {
                final StackTraceElement targetElement = stackTraceElements[6];
                msg = msg + " (" + targetElement.getFileName() + " " + targetElement.getLineNumber() + ")";
            }
        }
        //在调用线程输出
        if (debugEnabled || level == "E/:") {
            ConsolePrinter.printLine(level, source, throwable, msg, args);
        }

        //在其他线程输出
        if (null != executor && null != printer) {
            // The args array is stored by reference, so changes the caller makes before the worker
            // runs appear in the file output.
            LogRecord logRecord = LogRecord.obtain();
            logRecord.throwable = throwable;
            logRecord.level = level;
            logRecord.timestamp = timestamp;
            logRecord.tag = tag;
            logRecord.source = source;
            logRecord.message = msg;
            logRecord.args = args;
            logRecord.printer = this.printer;
            executor.execute(logRecord);
        }
    }
}
