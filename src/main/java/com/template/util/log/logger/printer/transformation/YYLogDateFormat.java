/*
 * Formats a millisecond timestamp as HH:mm:ss.SSS without a calendar. It keeps only the
 * milliseconds within the current UTC day, splits them into hours, minutes, seconds and millis,
 * shifts the hour by a fixed eight hours and zero-pads each field by hand.
 */
package com.template.util.log.logger.printer.transformation;

import java.util.concurrent.TimeUnit;

/**
 *
 * <pre>
 *     Description: 应对特殊场景 亚洲时区下 自定义时间格式化类
 * </pre>
 */
public class YYLogDateFormat {
    /** hours diff between UTC and beijing */
    public static final long DIFF_HOURS = 8;
    public static final long ONE_DAY = 86400000L;
    public static final long ONE_HOUR = 3600000L;
    public static final long ONE_MINUTE = 60000L;
    public static final long ONE_SECOND = 1000L;
    /** 24 hours per day*/
    public static final long MAX_HOUR_NUM = 24L;
    /** 60 minutes per hour*/
    public static final long MAX_MINUTE_NUM = 60L;
    /** 60 seconds per minute*/
    public static final long MAX_SECOND_NUM = 60L;
    /** 0 in 2-digit number */
    public static final String ZERO = "0";
    public static final String DOUBLE_ZERO = "00";
    /**
     *  有定长 12
     */
    public static final int CAPACITY = 12;
    public static final String MAIN_SPLITTER = ":";
    public static final String MINOR_SPLITTER = ".";

    public String format(long timeMillis){
        // 毫秒 基准偏移
        long base = timeMillis % ONE_DAY;
        // Example: 3723004 ms gives base 3723004, so 1 hour, 62 % 60 = 2 minutes, 3723 % 60 = 3
        // seconds and 4 ms, printed as 09:02:03.004.
        long additionalHours = TimeUnit.MILLISECONDS.toHours(base);
        // 亚洲人 时间偏移
        final long hours = (additionalHours + DIFF_HOURS) % MAX_HOUR_NUM;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(base) % MAX_MINUTE_NUM;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(base) % MAX_SECOND_NUM;
        long millis = base % ONE_SECOND;
        // 演示数据 00:00:00.000
        StringBuilder format = new StringBuilder(CAPACITY);
        if (hours < 10){
            format.append(ZERO)
                    .append(hours);
        }else{
            format.append(hours);
        }
        format.append(MAIN_SPLITTER);
        if (minutes < 10){
            format.append(ZERO)
                    .append(minutes);
        }else{
            format.append(minutes);
        }
        format.append(MAIN_SPLITTER);
        if (seconds < 10){
            format.append(ZERO)
                    .append(seconds);
        }else{
            format.append(seconds);
        }
        format.append(MINOR_SPLITTER);
        // Milliseconds always take three digits: 4 gets 00 in front, 45 gets 0, and 100 or more
        // print as they are.
        if (millis < 100){
            if (millis < 10){
                format.append(DOUBLE_ZERO);
            }else{
                format.append(ZERO);
            }
        }
        format.append(millis);
        return format.toString();
    }


}
