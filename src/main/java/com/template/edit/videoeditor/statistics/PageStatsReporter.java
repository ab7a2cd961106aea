package com.template.edit.videoeditor.statistics;

import android.app.Activity;
import android.os.SystemClock;

import com.dralavo.commonutil.util.statistics.StatisticsAgent;

/**
 * Reports how long each page stays in front: the time runs from its resume to its pause.
 */
public class PageStatsReporter {

    private static final String EVENT_PAGE_STAY = "PageStay";

    private static long sResumedAt;

    public static void onPageResumed(Activity activity) {
        sResumedAt = SystemClock.elapsedRealtime();
    }

    public static void onPagePaused(Activity activity) {
        long stayMs = SystemClock.elapsedRealtime() - sResumedAt;
        StatisticsAgent.getInstance().onEvent(EVENT_PAGE_STAY, activity.getClass().getSimpleName() + ":" + stayMs);
    }
}
