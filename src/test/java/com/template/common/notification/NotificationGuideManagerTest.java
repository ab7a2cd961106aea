/*
 * Checks when the notification permission guide is shown. Its state is kept in shared prefs: a
 * first-record time and a comma-separated list of day timestamps in milliseconds. setUp clears the
 * prefs, turns notifications off and builds a fresh activity. The tests show that there is no
 * guide within the first day and that two days later it shows once, adds a fragment and stays
 * hidden the rest of that day. Three recorded days in a row block it, while the same three days
 * set more than a week back allow it. It never shows while notifications are enabled.
 */
package com.template.common.notification;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.yy.mobile.util.pref.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationGuideManagerTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private FragmentActivity activity;

    @Before
    public void setUp() {
        // Starts each test with no first-record time and no recorded days.
        SharedPrefUtils.clear();
        setNotificationsEnabled(false);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void theGuideWaitsADayThenShowsOnceADay() {
        assertFalse(NotificationGuideManager.showGuideIfNeeded(activity));
        // A second call on the same day is still false: the clock has not passed a day since the
        // first record.
        assertFalse(NotificationGuideManager.showGuideIfNeeded(activity));

        // Moving the first record two days back makes the user eligible.
        SharedPrefUtils.put("sp_first_record_time", System.currentTimeMillis() - 2 * DAY);
        assertTrue(NotificationGuideManager.showGuideIfNeeded(activity));
        // Runs the pending fragment transaction so the guide's fragment is attached before it is
        // counted.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().getFragments().size() > 0);
        // Once it has been shown, a second call on the same day is refused.
        assertFalse(NotificationGuideManager.showGuideIfNeeded(activity));
    }

    @Test
    public void afterThreeDaysInARowItWaitsAWeekAndNeverShowsWithPermission() {
        long now = System.currentTimeMillis();
        SharedPrefUtils.put("sp_first_record_time", now - 30 * DAY);
        // Three consecutive days ending yesterday: the guide is held back.
        SharedPrefUtils.put("sp_record_day", (now - 3 * DAY) + "," + (now - 2 * DAY) + "," + (now - DAY));
        assertFalse(NotificationGuideManager.showGuideIfNeeded(activity));

        // The same three days set 8 to 10 days back are over a week old, so the guide shows again.
        SharedPrefUtils.put("sp_record_day", (now - 10 * DAY) + "," + (now - 9 * DAY) + "," + (now - 8 * DAY));
        assertTrue(NotificationGuideManager.showGuideIfNeeded(activity));

        // A single day five days back, with notifications now enabled, still gives false.
        SharedPrefUtils.put("sp_record_day", String.valueOf(now - 5 * DAY));
        setNotificationsEnabled(true);
        assertFalse(NotificationGuideManager.showGuideIfNeeded(activity));
    }

    /**
     * Sets the shadow notification manager's enabled flag, which areNotificationsEnabled reports.
     */
    private static void setNotificationsEnabled(boolean enabled) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(enabled);
    }
}
