// Stand-in for the maker's push SDK (com.yy.pushsvc.util.TimeUtil): compares two times by local
// calendar day.
package com.yy.pushsvc.util;

import java.util.Calendar;

public class TimeUtil {
    public static boolean compareIsSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
