/*
 * Checks the watermark service's export of the Ins-marked copy of a video. With RxJava's io and
 * main schedulers replaced by trampoline, the export runs on the test thread, so the listener has
 * been called before the asserts run. A three-byte file stands in the video's place; the service
 * is set up with it, and a listener is added that collects successes and fails on errors. The
 * export must then yield one file named ins_ plus the original name in the same folder, of the
 * same length, with no export left running. The @After hook restores the default schedulers.
 */
package com.template.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.template.share.service.IVideoWatermarkService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class VideoWatermarkServiceTest {

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theInstagramShareGetsTheInsMarkedCopyOfTheVideo() throws Exception {
        // Trampoline runs each task on the calling thread, so the export work and its callbacks
        // finish inside exportInsMarkedVideo.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{1, 2, 3});
        }
        List<File> results = new ArrayList<>();
        IVideoWatermarkService service = Axis.Companion.getService(IVideoWatermarkService.class);
        // As the share page's Instagram button does it.
        service.init(null, video, 0);
        service.addListener(new IVideoWatermarkService.ExportCallback() {
            @Override
            public void onSuccess(File file) {
                results.add(file);
            }

            @Override
            public void onError(Throwable t) {
                // Rethrowing as AssertionError turns an export error into a test failure.
                throw new AssertionError(t);
            }

            @Override
            public void onProgress(int progress) {
            }
        });

        service.exportInsMarkedVideo("");

        assertEquals(1, results.size());
        assertEquals(service.getInsMarkedVideoFile(), results.get(0));
        assertEquals(new File(video.getParentFile(), "ins_clip.mp4"), results.get(0));
        // A length of 3 shows the copy carries as many bytes as the input.
        assertEquals(3, results.get(0).length());
        // Once the success has been delivered, no export counts as in progress.
        assertNull(service.getExportingFile());
    }
}
