/*
 * Exercises two reporting paths. APM reports go through a pluggable reporter. Each is expected to
 * carry the fixed app id 50599 and an endpoint name, with the return code mapped. Permission
 * reports are handed to the push thread pool and recorded in shared preferences, at most once per
 * day unless the state changes. Recording stops once Hiido reporting is closed. setUp gives the
 * push manager a context and reopens Hiido reporting, because the last test closes it on a shared
 * singleton.
 */
package com.yy.pushsvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.yy.pushsvc.apm.ApmReportTools;
import com.yy.pushsvc.core.executor.PushThreadPool;
import com.yy.pushsvc.services.report.PushReporter;
import com.yy.pushsvc.util.PushSPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushReportingTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        YYPushManager.getInstance().intiContext(app);
        PushReporter.getInstance().setCloseHiido(false);
    }

    @After
    public void tearDown() {
        // The APM reporter is static, so it is cleared to keep the recording lambda from reaching
        // later tests.
        ApmReportTools.setApmReporter(null);
    }

    @Test
    public void apmReportsCarryTheAppIdAndMapTheReturnCode() {
        List<String> reports = new ArrayList<>();
        // The lambda records four of the five values it receives, space-separated; the extra
        // argument is ignored.
        ApmReportTools.setApmReporter((scode, uri, startTime, code, extra) ->
                reports.add(scode + " " + uri + " " + startTime + " " + code));
        ApmReportTools.reportLogin(5, "200");
        ApmReportTools.reportBindUid(6, "0");
        ApmReportTools.reportRegToken(7, "404");
        // The expected codes show "200" mapped to 0, "0" mapped to -1, and "404" passed through as
        // 404.
        assertEquals(List.of("50599 PUSH/android/pushLogin 5 0", "50599 PUSH/android/bindUid 6 -1",
                "50599 PUSH/android/registerChannel 7 404"), reports);
    }

    /**
     * Submits the report, then waits on an empty task on the push pool. The test uses that task as
     * a barrier, so the work queued by the report has a chance to finish before the preferences
     * are read.
     */
    private void reportPermission(boolean isOpen) throws Exception {
        PushReporter.getInstance().reportPermissionEventToHiido("settings", isOpen);
        PushThreadPool.getPool().submit(() -> { }).get();
    }

    @Test
    public void permissionStateIsRecordedOncePerDayUnlessItChanges() throws Exception {
        PushReporter.getInstance().init(app);
        PushSPHelper prefs = PushSPHelper.getInstance();
        reportPermission(true);
        assertEquals(1, prefs.getConfPushPermission(app));
        // 24 × 3600 × 1000 = 86,400,000 ms, one day before now. Stored as the last report time, it
        // makes the next report count as a new day.
        long yesterday = System.currentTimeMillis() - 24L * 3600 * 1000;
        prefs.setConfPushPermissionReport(app, yesterday);
        reportPermission(true);
        long today = prefs.getConfPushPermissionRreportTime(app);
        // A report on a new day is expected to store a fresh time.
        assertNotEquals(yesterday, today);

        reportPermission(true);
        // The same state reported again on the same day must leave the stored time unchanged.
        assertEquals(today, prefs.getConfPushPermissionRreportTime(app));
        reportPermission(false);
        // A changed state is recorded even on the same day: false is stored as 0.
        assertEquals(0, prefs.getConfPushPermission(app));

        PushReporter.getInstance().setCloseHiido(true);
        reportPermission(true);
        // With Hiido closed, the report of true is not recorded and the stored state stays 0.
        assertEquals(0, prefs.getConfPushPermission(app));
    }
}
