package com.ai.fly.base.report;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.network.report.cache.PlayerAbnormalOperation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ai.fly.base.service.CommonService;
import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class ReportHelperTest {

    @Test
    public void offlineEventIsCachedUntilRemoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The application of an earlier test may have set up the helper's cache already.
        ReflectionHelpers.setStaticField(ReportHelper.class, "dbLogManager", null);
        ReflectionHelpers.setField(ReportHelper.INSTANCE, "netType", null);
        ReportHelper.INSTANCE.init(app);

        // the helper's own cache: a second helper would race the start's upload pass to create the table
        PlayerAbnormalOperation cache = ReflectionHelpers.getStaticField(ReportHelper.class, "dbLogManager");
        // the start may have cached events of its own
        for (PlayerAbnormalOperation.CachedEvent event : cache.getCachedEvents()) {
            cache.removeEvent(event.id);
        }
        ReportHelper.INSTANCE.reportData(ReportType.MaterialMakeFailed, Collections.singletonMap("uid", "42"));

        List<PlayerAbnormalOperation.CachedEvent> events = made(cache);
        assertEquals(1, events.size());
        assertEquals("MaterialMakeFailed", events.get(0).type);
        JSONObject content = new JSONObject(events.get(0).content);
        // the caller's key replaces the base field; the country is CommonService's
        assertEquals("42", content.getString("uid"));
        assertEquals(Axis.Companion.getService(CommonService.class).getCountry(), content.getString("country"));
        assertEquals("unknown", content.getString("net_type"));

        cache.markFailed(events.get(0).id);
        assertEquals(1, made(cache).size());
        cache.removeEvent(events.get(0).id);
        assertEquals(0, made(cache).size());
    }

    // The start's own services may cache events of their own meanwhile.
    private static List<PlayerAbnormalOperation.CachedEvent> made(PlayerAbnormalOperation cache) {
        List<PlayerAbnormalOperation.CachedEvent> made = new ArrayList<>();
        for (PlayerAbnormalOperation.CachedEvent event : cache.getCachedEvents()) {
            if ("MaterialMakeFailed".equals(event.type)) {
                made.add(event);
            }
        }
        return made;
    }
}
