/*
 * Formats and strictly parses dates through pattern formats supplied by DateFormatUtils, and
 * counts whole days between dates after cutting both to local midnight.
 */
package app.util3;

import app.util3.date.DateFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {


    public static String formatDate(Date date, String format) {
        String date2String = "";
        SimpleDateFormat dateFormat = getDateFormat(format);

        try {
            // Any exception while formatting is swallowed and the empty string returned.
            date2String = dateFormat.format(date);
        } catch (Exception e) {
        }

        return date2String;
    }

    public static int daysBetween(Date date1, Date date2) {
        // Truncating first counts calendar days: 23:00 and 01:00 the next day give 1, where
        // diffInDays alone gives 0.
        date1 = truncateToDay(date1);
        date2 = truncateToDay(date2);

        return diffInDays(date1, date2);
    }


    public static int diffInDays(Date startDate, Date endDate) {
        // Integer division truncates toward zero, so 47 hours gives 1 and a reversed pair gives a
        // negative count.
        return (int) ((endDate.getTime() - startDate.getTime()) / 86400000L);
    }

    public static SimpleDateFormat getDateFormat(String format) {
        return DateFormatUtils.getDateFormat(format);
    }


    /**
     * Clears hours, minutes, seconds and milliseconds on a clone; the caller's Date is not changed.
     */
    public static Date truncateToDay(Date date) {
        Date date2 = (Date) date.clone();
        date2.setHours(0);
        date2.setMinutes(0);
        date2.setSeconds(0);
        // floorMod keeps times before 1970 right: -1500 ms has remainder 500 and becomes -2000.
        date2.setTime(date2.getTime() - Math.floorMod(date2.getTime(), 1000L));
        return date2;
    }

    public static Date parseDate(String dateString, String format) {
        Date string2Date = null;
        SimpleDateFormat dateFormat = getDateFormat(format);

        try {
            // Non-lenient parsing rejects out-of-range fields, and any failure returns null.
            dateFormat.setLenient(false);
            string2Date = dateFormat.parse(dateString);
        } catch (Exception e) {
        }

        return string2Date;
    }
}
