/*
 * Runs ExportVideoHandler.export against files in a temporary folder and records the observer's
 * callbacks, in order, in a shared list. Before each test the computation and main-thread
 * schedulers are replaced by trampoline, so the whole export chain runs synchronously inside
 * export(). After each test they are reset. The three cases are: a successful export, which copies
 * the source bytes to out.mp4 and reports the path; a missing source, which fails after
 * "prepared"; and a cancelled export, which no longer reports that it is running.
 */
package com.yy.bi.videoeditor.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ycloud.gpuimagefilter.filter.l0;
import com.yy.bi.videoeditor.bean.VideoEditBean;
import com.yy.bi.videoeditor.bean.VideoExportBean;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExportVideoHandlerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each entry is "prepared", "done: <path>" or "failed: <message>", added in callback order.
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void runChainsInPlace() {
        // Trampoline runs scheduled work at once on the calling thread, so the callbacks have
        // already fired by the time export() returns.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        // Resetting keeps the replaced schedulers from reaching other test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Builds a bean with effect mapping on, a duration of 3000 and out.mp4 in the temporary
     * folder. The last argument records "prepared". The handler is returned so a test can query
     * isExporting or cancel it.
     */
    private ExportVideoHandler export(String srcPath, l0 session) {
        VideoExportBean bean = new VideoExportBean();
        bean.videoEditBean = new VideoEditBean();
        bean.videoEditBean.srcVideoPath = srcPath;
        bean.videoEditBean.useEffectMapping = true;
        bean.videoEditBean.videoDuration = 3000;
        bean.dstPath = new File(folder.getRoot(), "out.mp4").getPath();
        ExportVideoHandler handler = new ExportVideoHandler(RuntimeEnvironment.getApplication());
        // onSubscribe ignores the Disposable; cancelling goes through handler.cancel instead.
        handler.export(session, bean, new ExportObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onFailure2(Throwable e) {
                events.add("failed: " + e.getMessage());
            }

            @Override
            public void onSuccess2(String result) {
                events.add("done: " + result);
            }
        }, prepared -> events.add("prepared"));
        return handler;
    }

    @Test
    public void anExportClipsTheSourceThenRunsTheEnginesProcess() throws Exception {
        File src = folder.newFile("src.mp4");
        // Three known bytes, so the output can be compared byte for byte.
        Files.write(src.toPath(), new byte[]{1, 2, 3});
        ExportVideoHandler handler = export(src.getPath(), new l0());

        // The engine is not rebuilt: the clip writes the source over itself unchanged, and the process's stand-in writes the source as the output.
        File out = new File(folder.getRoot(), "out.mp4");
        // "prepared" must come before "done", and the reported result is the destination path.
        assertEquals(List.of("prepared", "done: " + out.getPath()), events);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(out.toPath()));
        // Once the export completes, the handler no longer reports it as running.
        assertFalse(handler.isExporting());
    }

    @Test
    public void anExportFailsWithoutItsSource() {
        export(new File(folder.getRoot(), "missing.mp4").getPath(), new l0());

        // Even with no source, the prepare callback fires before the failure. The message is
        // compared exactly as the handler words it.
        assertEquals(List.of("prepared", "failed: bg video is no find"), events);
    }

    @Test
    public void aCancelledExportIsNoLongerRunning() throws Exception {
        // This test swaps trampoline for a TestScheduler whose clock is never advanced. Work
        // queued on computation stays pending, so the export is still in progress when export()
        // returns.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new TestScheduler());
        File src = folder.newFile("src.mp4");
        ExportVideoHandler handler = export(src.getPath(), new l0());
        assertTrue(handler.isExporting());

        handler.cancel();

        // cancel clears the running state even though the queued work never ran.
        assertFalse(handler.isExporting());
    }
}
