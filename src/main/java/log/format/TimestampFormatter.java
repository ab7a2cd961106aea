/*
 * Delegates to ClockFormatter, so timestamps print as HH:mm:ss.SSS in UTC+8.
 */
package log.format;

public class TimestampFormatter {

    public final ClockFormatter clockFormatter;

    public TimestampFormatter() {
        this.clockFormatter = new ClockFormatter();
    }

    public String formatTimestamp(long timeMillis) {
        return clockFormatter.formatClock(timeMillis);
    }

}
