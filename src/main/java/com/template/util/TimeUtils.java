package com.template.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date as the day stamps kept in preferences, such as "2024-05-01".
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static String nowDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
