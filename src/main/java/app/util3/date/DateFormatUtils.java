package app.util3.date;

import java.text.SimpleDateFormat;

/**
 * Date formats by pattern. SimpleDateFormat is not thread-safe, so each call gets its own.
 */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    public static SimpleDateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern);
    }
}
