/*
 * Contract for turning one log call into a single formatted string.
 */
package log.format;

public interface LogPrinter {

    String log(String indent, long timestampMs, String level, String tag, Throwable throwable, String format, Object... args);

}
