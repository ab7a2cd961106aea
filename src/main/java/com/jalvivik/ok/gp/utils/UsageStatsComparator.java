/*
 * Orders UsageStats by last-used time, most recent first, when used to sort a list.
 */
package com.jalvivik.ok.gp.utils;

import android.app.usage.UsageStats;

import java.util.Comparator;

final class UsageStatsComparator implements Comparator<UsageStats> {
    @Override
    public int compare(UsageStats lhs, UsageStats rhs) {
        return compareByLastTimeUsed(lhs, rhs);
    }

    /**
     * Most recently used, at the top.
     */
    public int compareByLastTimeUsed(UsageStats lhs, UsageStats rhs) {
        final long lms = lhs.getLastTimeUsed();
        final long rms = rhs.getLastTimeUsed();
        // Arguments are swapped: lhs at 200 and rhs at 100 give Long.compare(100, 200) < 0, so lhs
        // sorts first.
        return Long.compare(rms, lms);
    }
}
