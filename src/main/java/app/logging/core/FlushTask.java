/*
 * Forces a synchronous flush of a GeneralLogger's printer, with info lines before and after when
 * level is below 3, then resets thread priority.
 */
package app.logging.core;

public class FlushTask implements Runnable {
    /**
     * Must be assigned before run, which reads it without a null check.
     */
    public GeneralLogger logger;

    @Override
    public void run() {
        if (logger.level < 3) {
            logger.log("I/:", System.currentTimeMillis(), "", "GeneralLogger", null, "flush!");
        }
        GeneralLogger.getPrinter(logger).flush(true);
        if (logger.level < 3) {
            logger.log("I/:", System.currentTimeMillis(), "", "GeneralLogger", null, "flush end!");
        }
        // 恢复线程默认优先级
        Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
    }
}
