package video.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.ai.fly.base.report.ReportHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.base.network.report.cache.PlayerAbnormalOperation;

@RunWith(RobolectricTestRunner.class)
public class VideoLogReporterTest {

    @Test
    public void playStatisticsAreNotUploadedWhileThePlayerSettingLeavesUploadOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ReflectionHelpers.setStaticField(ReportHelper.class, "dbLogManager", null);
        ReportHelper.INSTANCE.init(app);

        // a failed play and a good one, then statistics that are no JSON
        VideoLogReporter.INSTANCE.report("https://cdn.example/v.mp4",
                "{\"errcode\":\"20001\",\"video_url\":\"https://cdn.example/v.mp4\"}", "0");
        VideoLogReporter.INSTANCE.report("https://cdn.example/v.mp4", "{\"errcode\":\"10000\",\"buf_count\":\"0\"}", "120");
        VideoLogReporter.INSTANCE.report("https://cdn.example/v.mp4", "not json", "0");

        // Requests of earlier tests still failing meanwhile may cache OkHttp events of their own.
        for (PlayerAbnormalOperation.CachedEvent event : new PlayerAbnormalOperation(app).getCachedEvents()) {
            assertEquals("OkHttp", event.type);
        }
    }
}
