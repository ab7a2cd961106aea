/*
 * Static helpers for Date and millisecond conversions, formatting with a pattern, and testing
 * whether a time falls within today in the default time zone.
 */
package app.util3;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final ThreadLocal<SimpleDateFormat> YYYY_MM_DD_FORMAT = new ThreadLocal<>();

    public DateUtils() {
        // Throws so the class is only used through its static methods.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static long getTimeMillis(Date date) {
        return date.getTime();
    }

    public static String formatDate(long date) {
        return formatTime(date, "yyyy-MM-dd");
    }

    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    public static boolean isToday(long date) {
        long todayStartMillis = getTodayStartMillis();

        // Today is the half-open range from local midnight to midnight plus 86400000 ms (24
        // hours); the end itself counts as not today.
        return date >= todayStartMillis && date < todayStartMillis + 86400000L;
    }

    public static Date toDate(long value) {
        return new Date(value);
    }

    public static String getCurrentDateString() {
        return formatDate(System.currentTimeMillis());
    }

    public static String formatTime(long time, String format) {
        // A new SimpleDateFormat per call, with Locale.CHINA for locale-dependent text such as
        // month names.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.CHINA);
        return dateFormat.format(new Date(time));
    }
}
