/*
 * Tests the calendar service against a festival list served by a local HttpServer, which is
 * reached through a proxy. Opening the calendar jumps to the next festival's time. When the
 * reminder is off, no events are written. A failed answer keeps the festivals from the last good
 * one. The served body is read from a volatile field, so the test can change the answer between
 * calls.
 */
package com.ai.bfly.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;

import androidx.fragment.app.FragmentActivity;

import com.ai.bfly.festival.FestivalService;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.journey.AppServersOnThisMachine;
import com.ai.fly.journey.TestCalendarProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;

import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class CalendarServiceImplTest {
    private HttpServer server;
    private ProxySelector defaultProxies;
    /**
     * Written by the test thread and read on the server's thread, hence volatile.
     */
    private volatile String festivals;

    /** The PHP server is one on this machine. */
    @Before
    public void serve() throws Exception {
        // Nulling the static preference instance keeps stored values from other tests out of this
        // one.
        com.template.util.pref.SharedPrefUtils.instance = null;
        // The handler returns whatever festivals holds when each request arrives.
        server = AppServersOnThisMachine.serve(exchange -> festivals.getBytes(StandardCharsets.UTF_8));
        // The app's servers (hosts under .example) are reached through a proxy on this machine: this test's server.
        defaultProxies = AppServersOnThisMachine.proxyTo(server.getAddress());
        // CommonService is dropped from Axis here and in stop, so no instance held from before is
        // reused across tests.
        Axis.Companion.destroyService(CommonService.class);
    }

    @After
    public void stop() {
        server.stop(0);
        // The proxy and the reminder flag are global, so both are put back after the test.
        ProxySelector.setDefault(defaultProxies);
        Axis.Companion.getService(FestivalService.class).setIndiaFestivalReminderOpen(true);
        Axis.Companion.destroyService(CommonService.class);
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 s, idling the main looper, because the
     * start follows a network answer on another thread; getNextStartedActivity consumes the
     * intent, so a second call sees only the next one.
     */
    private static String openedAt(FragmentActivity activity) throws InterruptedException {
        for (int i = 0; i < 250 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /**
     * With the reminder off the calendar still opens at the next festival, but nothing is written;
     * a failed answer keeps the festivals of the last one.
     */
    @Test
    public void theReminderOffWritesNothingAndAFailedAnswerKeepsTheLastFestivals() throws Exception {
        // Three days ahead in milliseconds: 3*24*3600 = 259200 fits in an int, and the 1000L makes
        // the product 259200000 a long.
        long next = System.currentTimeMillis() + 3 * 24 * 3600 * 1000L;
        festivals = "{\"code\":1,\"data\":[{\"feast_name\":\"Onam\",\"feast_desc\":\"Harvest\",\"feast_date\":" + next + "}]}";
        // Registers a test calendar provider under the calendar authority, so event queries and
        // inserts reach it.
        Robolectric.setupContentProvider(TestCalendarProvider.class, CalendarContract.AUTHORITY);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With both permissions granted, an empty event table cannot come from a refused
        // permission, only from the reminder being off.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Axis.Companion.getService(FestivalService.class).setIndiaFestivalReminderOpen(false);
        CalendarService service = Axis.Companion.getService(CalendarService.class);

        service.startCalendarActivity(activity);
        // The calendar opens at the content URI plus "/time/" and the festival's millisecond time.
        assertEquals(CalendarContract.CONTENT_URI + "/time/" + next, openedAt(activity));

        // A code of -1 is a failed answer, yet the same time opens again, so the last festivals
        // were kept.
        festivals = "{\"code\":-1,\"msg\":\"busy\"}";
        service.startCalendarActivity(activity);
        assertEquals(CalendarContract.CONTENT_URI + "/time/" + next, openedAt(activity));
        // Gives any background write time to finish before the events are counted.
        Thread.sleep(200);
        try (Cursor events = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, events.getCount());
        }
        // A tag appended to null is still recognised by hasIndiaFestivalReminderTag.
        assertTrue(service.hasIndiaFestivalReminderTag(service.appendIndiaFestivalReminderTag(null)));
    }
}
