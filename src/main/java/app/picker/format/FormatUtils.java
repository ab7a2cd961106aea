/*
 * Turns millisecond durations and byte counts into display strings. One method gives a zero-padded
 * clock string and another fills localized string resources after rounding to whole seconds. A
 * third gives a two-decimal size with a B, K, M or G suffix. Each method is static and keeps no
 * state, formatting numbers with the default locale.
 */
package app.picker.format;

import android.content.Context;
import android.text.format.DateUtils;

import com.template.edit.R;

import java.util.Locale;

public class FormatUtils {
    /**
     * 格式化时长
     * 小于1小时：xx:xx，如：01:02，01分钟02秒。
     * 大于1小时：xx:xx:xx，如：01:01:01，1小时1分钟1秒。
     *
     * @param millisecond 毫秒
     */
    public static String formatDuration(long millisecond) {
        long minute = 0;
        long second = 0;
        long hour = 0;
        // Under an hour the hour field is dropped; e.g. 62,500 ms gives minute 1 and second
        // (62,500 - 60,000) / 1000 = 2 by integer division, so "01:02".
        if (millisecond < DateUtils.HOUR_IN_MILLIS) {
            minute = millisecond / DateUtils.MINUTE_IN_MILLIS;
            second = (millisecond - minute * DateUtils.MINUTE_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS;
            return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
        } else {
            hour = millisecond / DateUtils.HOUR_IN_MILLIS;
            minute = (millisecond - hour * DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
            // Leftover milliseconds truncate: 3,661,999 ms gives 1 hour, remainder 61,999 gives 1
            // minute, remainder 1,999 gives 1 second, so "01:01:01".
            second = (millisecond - hour * DateUtils.HOUR_IN_MILLIS - minute * DateUtils.MINUTE_IN_MILLIS)
                    / DateUtils.SECOND_IN_MILLIS;
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        }
    }

    /**
     * 格式化时长，秒数四舍五入，使用字符串资源格式。
     *
     * @param context     context
     * @param millisecond 毫秒
     */
    public static String formatLocalizedDuration(Context context, long millisecond) {
        long minute = 0;
        long second = 0;
        long hour = 0;
        // Rounds to the nearest whole second first, so 59,500 ms becomes 60,000 and reads as 1
        // minute 0 seconds rather than 0 minutes 60; 3,599,600 ms likewise becomes 3,600,000 and
        // takes the hour branch.
        millisecond = Math.round(millisecond * 1.0 / DateUtils.SECOND_IN_MILLIS) * DateUtils.SECOND_IN_MILLIS;
        if (millisecond < DateUtils.HOUR_IN_MILLIS) {
            minute = millisecond / DateUtils.MINUTE_IN_MILLIS;
            // After the rounding above the remainder is already a whole number of seconds, so this
            // round only converts it.
            second = Math.round((millisecond - minute * DateUtils.MINUTE_IN_MILLIS) * 1.0 / DateUtils.SECOND_IN_MILLIS);
            return context.getString(R.string.rs_format_duration_min_sec, minute, second);
        } else {
            hour = millisecond / DateUtils.HOUR_IN_MILLIS;
            minute = (millisecond - hour * DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
            second = Math.round((millisecond - hour * DateUtils.HOUR_IN_MILLIS - minute * DateUtils.MINUTE_IN_MILLIS) * 1.0 / DateUtils.SECOND_IN_MILLIS);
            return context.getString(R.string.rs_format_duration_hour_min_sec, hour, minute, second);
        }
    }

    public static String formatFileSize(long size) {
        // Negative sizes produce an empty string instead of a formatted value.
        if (size < 0) {
            return "";
        }

        // All three scaled values are computed up front, though only the one for the matching
        // range is printed.
        double k = size / 1024.0;
        double m = size / 1024.0 / 1024.0;
        double g = size / 1024.0 / 1024.0 / 1024.0;
        String fileSize = "";
        if (size < 1024) {
            // The 0.0005 is added before %.2f rounds; e.g. 1536 bytes takes the K branch with k =
            // 1.5 and prints "1.50K".
            fileSize = String.format(Locale.getDefault(), "%.2fB", size + 0.0005);
        } else if (size < 1024 * 1024) {
            fileSize = String.format(Locale.getDefault(), "%.2fK", k + 0.0005);
        } else if (size < 1024 * 1024 * 1024) {
            fileSize = String.format(Locale.getDefault(), "%.2fM", m + 0.0005);
        } else {
            fileSize = String.format(Locale.getDefault(), "%.2fG", g + 0.0005);
        }

        return fileSize;
    }
}
