/*
 * Builds one log line from the time, level, tag and threadName, followed by the formatted message
 * and a newline; tag and threadName are appended with no space between them. A throwable adds a
 * further line holding its stack trace. The shared buffer is emptied after each call, so each
 * returned string holds only that call's text.
 */
package log.format;

import android.util.Log;

import app.logging.core.LogUtils;

public class LogLineFormatter implements LogPrinter {

    static {
        String pidPrefix = android.os.Process.myPid() + "-";
    }

    public StringBuilder buffer;
    public TimestampFormatter timestampFormatter;

    public LogLineFormatter() {
        this(null);
    }

    /**
     * A null formatter is replaced by a default TimestampFormatter.
     */
    public LogLineFormatter(TimestampFormatter timestampFormatter) {
        this.buffer = new StringBuilder();
        if (null == timestampFormatter) {
            this.timestampFormatter = new TimestampFormatter();
        } else {
            this.timestampFormatter = timestampFormatter;
        }
    }


    /**
     * Returns an empty string when no timestamp formatter is set.
     */
    @Override
    public String log(String tag, long timestampMs, String level, String threadName, Throwable throwable, String format, Object... args) {
        if (null == timestampFormatter)
            return "";

        buffer.append(timestampFormatter.formatTimestamp(timestampMs))
                .append(" ")
                .append(level)
                .append(" ")
                .append(tag)
                .append(threadName)
                .append(": ")
                .append(LogUtils.format(format, args))
                .append('\n');

        if (throwable != null) {
            buffer.append(" Exception occurs at ").append(Log.getStackTraceString(throwable)).append('\n');
        }

        String finalLine = buffer.toString();
        buffer.delete(0, buffer.length());
        return finalLine;
    }

}
