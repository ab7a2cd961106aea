/*
 * Checks that a notification tap goes through a relay activity that finishes itself and starts the
 * main activity, passing on the notification's action with a push tag appended. The main activity
 * built from that intent then logs a push daily-active report that marks the open as coming from a
 * push.
 */
package com.midaza.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ai.fly.biz.main.MainActivity;
import com.ai.fly.push.VFlyPushConfig;
import com.midaza.push.config.PushConfig;
import com.yy.mobile.util.pref.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DefaultNotificationClickActivityTest {

    /** The app's store outlives earlier tests, whose main screens may have reported today already. */
    @Before
    public void forgetEarlierRuns() {
        SharedPrefUtils.clear();
    }

    @Test
    public void aNotificationClickOpensItsActionMarkedAsFromAPush() {
        Application app = RuntimeEnvironment.getApplication();
        // The shared PushConfig gets the app's push config before the relay is built.
        PushConfig.getInstance().setConfig(new VFlyPushConfig());
        Intent click = new Intent(app, DefaultNotificationClickActivity.class)
                .putExtra("action", "vfly://home?tab=1").putExtra("pushId", "0");

        DefaultNotificationClickActivity relay =
                Robolectric.buildActivity(DefaultNotificationClickActivity.class, click).setup().get();

        // The relay finishes during setup, after starting the main screen.
        assertTrue(relay.isFinishing());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("vfly://home?tab=1&action_tag=push", opened.getStringExtra(MainActivity.EXTRA_VIA));

        // The main screen it opens reports the day's first open as one from a push.
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        // Advancing the main looper's clock by 2000 ms runs the tasks posted and delayed up to
        // then, the report among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The report is found in the StatisticsAgent log as a ReportPushDAUEvent line with
        // hasPushTag=Yes.
        assertTrue(ShadowLog.getLogsForTag("StatisticsAgent").stream()
                .anyMatch(log -> log.msg.startsWith("ReportPushDAUEvent") && log.msg.contains("hasPushTag=Yes")));
    }
}
