/*
 * Formats an epoch-millisecond time as HH:mm:ss.SSS in UTC+8. Each field is taken from the time
 * modulo one day, 8 is added to the hour modulo 24, and each field is zero-padded. For example,
 * 3723004 ms is 01:02:03.004 in UTC and prints as 09:02:03.004.
 */
package log.format;

import java.util.concurrent.TimeUnit;

public class ClockFormatter {

    public String formatClock(long millis) {
        long hours = ((TimeUnit.MILLISECONDS.toHours(millis % 86400000L) + 8) % 24);
        long minutes = (TimeUnit.MILLISECONDS.toMinutes(millis % 86400000L) % 60);
        long seconds = (TimeUnit.MILLISECONDS.toSeconds(millis % 86400000L) % 60);
        long ms = millis % 86400000L % 1000;
        StringBuilder builder = new StringBuilder(12);
        if (hours < 10) {
            builder.append("0");
        }
        builder.append(hours).append(":");
        if (minutes < 10) {
            builder.append("0");
        }
        builder.append(minutes).append(":");
        if (seconds < 10) {
            builder.append("0");
        }
        builder.append(seconds).append(".");
        if (ms < 100) {
            if (ms < 10) {
                builder.append("00");
            } else {
                builder.append("0");
            }
        }
        builder.append(ms);
        return builder.toString();
    }

}
