/*
 * Drives the watermark export service found through Axis, with RxJava's io and main schedulers
 * replaced by trampoline so each export runs on the calling thread. One shared ExportListener
 * collects each success file or error into results, in order. The tests check the output file
 * names next to the source, reuse of a marked file that already exists, errors for a missing
 * source, and how exportByOutputInfo handles gif and formats that need no conversion.
 */
package app.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.template.edit.videoeditor.export.IVideoWatermarkService;

import org.junit.After;
import org.junit.Before;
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
public class VideoWatermarkImplTest {
    private final List<Object> results = new ArrayList<>();
    /**
     * Progress calls are ignored; results keeps successes and errors in call order, so each index
     * matches the order of the exports.
     */
    private final IVideoWatermarkService.ExportListener listener = new IVideoWatermarkService.ExportListener() {
        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onSuccess(File file) {
            results.add(file);
        }

        @Override
        public void onError(Throwable error) {
            results.add(error);
        }
    };

    @Before
    public void setUp() {
        // Trampoline runs scheduled work at once on the current thread, so the asserts can follow
        // each export directly.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        // Restores the default schedulers so later tests do not keep trampoline.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void theEditorsWatermarkServiceExportsTheMarkedAndInstagramVideos() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{1, 2, 3});
        }
        IVideoWatermarkService service = Axis.Companion.getService(IVideoWatermarkService.class);
        // With a null second argument, the marked file is placed beside the source with an export_
        // prefix, so clip.mp4 gives export_clip.mp4, and the Instagram copy is
        // ins_export_clip.mp4.
        service.init(video, null, 3);
        service.addListener(listener);

        service.exportMarkedVideo("42");
        shadowOf(Looper.getMainLooper()).idle();

        File marked = new File(video.getParentFile(), "export_clip.mp4");
        assertEquals(marked, service.getMarkedVideoFile());
        assertEquals(new File(video.getParentFile(), "ins_export_clip.mp4"), service.getInsMarkedVideoFile());
        assertEquals(1, results.size());
        assertEquals(marked, results.get(0));
        // The marked file holds the source's 3 bytes, the tmp_ working file is gone, and no export
        // is still in progress.
        assertEquals(3, marked.length());
        assertTrue(!new File(video.getParentFile(), "tmp_export_clip.mp4").exists());
        assertNull(service.getExportingFile());

        // A marked file already written is handed back without a second export.
        service.exportMarkedVideo("42");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(marked, results.get(1));

        // The Instagram copy is marked and resized from the original in one pass.
        service.exportInsMarkedVideo("42");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(service.getInsMarkedVideoFile(), results.get(2));
        assertEquals(3, service.getInsMarkedVideoFile().length());
    }

    @Test
    public void aMissingOriginalIsReportedAsAnError() {
        IVideoWatermarkService service = Axis.Companion.getService(IVideoWatermarkService.class);
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.mp4");
        // The source does not exist, so both exports report IllegalStateException even though a
        // marked target is given.
        service.init(missing, new File(missing.getParentFile(), "marked.mp4"), 3);
        service.addListener(listener);

        service.exportMarkedVideo("42");
        service.exportInsMarkedVideo("42");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, results.size());
        assertTrue(results.get(0) instanceof IllegalStateException);
        assertTrue(results.get(1) instanceof IllegalStateException);
    }

    @Test
    public void aGifExportTellsItsListenerHowItEnded() {
        IVideoWatermarkService service = Axis.Companion.getService(IVideoWatermarkService.class);

        // Here the listener is passed with each call, not registered through addListener.
        service.exportByOutputInfo("gif", "/sdcard/a.mp4", listener);
        shadowOf(Looper.getMainLooper()).idle();

        // The engine's stand-in encodes no GIF, so the listener hears of the failure.
        assertEquals(1, results.size());
        assertEquals("no GIF encoder in this build", ((Throwable) results.get(0)).getMessage());
    }

    @Test
    public void exportByOutputInfoHandsBackTheSourceWhereNothingIsToBeConverted() {
        IVideoWatermarkService service = Axis.Companion.getService(IVideoWatermarkService.class);

        // An empty format, jpg asked of a png, and mp4 asked of an mp4 each hand back the source
        // file as it is.
        service.exportByOutputInfo("", "/sdcard/a.mp4", listener);
        service.exportByOutputInfo("jpg", "/sdcard/b.png", listener);
        service.exportByOutputInfo("mp4", "/sdcard/c.mp4", listener);

        assertEquals(3, results.size());
        assertEquals(new File("/sdcard/a.mp4"), results.get(0));
        assertEquals(new File("/sdcard/b.png"), results.get(1));
        assertEquals(new File("/sdcard/c.mp4"), results.get(2));
    }
}
