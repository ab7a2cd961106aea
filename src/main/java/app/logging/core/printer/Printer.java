package app.logging.core.printer;

/**
 * Printer 调用
 */
public interface Printer {


    /**
     * 打印
     */
    public void log(String level, long timestamp, String tag, String source, Throwable throwable, String msg, Object... args);

    /**
     * 刷新
     */
    public void flush(boolean fork);
}
