/*
 * Turns a millisecond timestamp into a relative label. Same-day times show "just now", minutes or
 * hours; the previous day shows a yesterday string; earlier dates in the same year show month-day;
 * older dates show the full date. The static Calendars and formatters are shared and overwritten
 * on every call, and day boundaries follow the default time zone.
 */
package app.mediastore;

import com.ai.fly.base.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.template.util.ResourceUtil;

public final class TimeAgoFormatter {
    public static final TimeAgoFormatter instance = new TimeAgoFormatter();
    public static final Calendar currCalendar = Calendar.getInstance();
    public static final Calendar targetCalendar = Calendar.getInstance();
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    public static final SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("yyyy-MM-dd");

    public final String formatRelativeTime(long time) {
        String result;
        long currentTimeMillis = System.currentTimeMillis();
        // Future timestamps are clamped to now, so they show the zero-minute label.
        if (time > currentTimeMillis) {
            time = currentTimeMillis;
        }
        // The shared calendars are reused rather than created per call, so each call overwrites
        // their state before reading it.
        Calendar target = targetCalendar;
        target.setTimeInMillis(time);
        Calendar current = currCalendar;
        current.setTimeInMillis(currentTimeMillis);
        // 1 为 Calendar.YEAR，6 为 Calendar.DAY_OF_YEAR
        if (current.get(1) == target.get(1)) {
            int currentDay = current.get(6);
            int targetDay = target.get(6);
            if (currentDay == targetDay) {
                // For example, 90 seconds gives "1 min ago" through integer division, and 7200
                // seconds gives "2 hours ago".
                int diffInSec = (int)((currentTimeMillis - time) / (long)1000);
                if (diffInSec < 60) {
                    result = ResourceUtil.getString(R.string.time_zero_min);
                } else if (diffInSec < 3600) {
                    result = ResourceUtil.getString(R.string.time_min_ago, diffInSec / 60);
                } else {
                    result = ResourceUtil.getString(R.string.time_hour_ago, diffInSec / 3600);
                }
            } else if (currentDay - 1 == targetDay) {
                result = ResourceUtil.getString(R.string.time_yesterday);
            } else {
                result = monthDayFormat.format(target.getTime());
            }
        } else {
            // Any different calendar year uses the full date, even if the timestamp is only a few
            // hours old.
            result = yearMonthDayFormat.format(target.getTime());
        }

        return result;
    }
}
