package com.template.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads dates stored as text and compares them by day.
 */
public final class DateUtils {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private DateUtils() {
    }

    /**
     * Null when the text is null or does not match the pattern.
     */
    public static Date stringtoDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Whole days from start to end; negative when end comes first.
     */
    public static int differentInDays(Date end, Date start) {
        return (int) ((end.getTime() - start.getTime()) / DAY_MS);
    }

    public static Date getNowDate() {
        return new Date();
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
