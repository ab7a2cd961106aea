/*
 * Records each ExportCallback call as a short string in events, so every assertion compares the
 * exact order and content of the calls. ExportEncodingCallback links a VideoPlayerViewModel, that
 * callback and an output file. The tests call its encoder hooks directly and then drain the main
 * looper before asserting. The first test expects a repeated progress value to be reported once
 * and a finished, existing file to succeed. The second test expects a missing file to fail, a
 * Cancel error to become a cancel, and shouldBeCancelled to follow the model.
 */
package com.ai.material.videoeditor3.ui.playerview;

import android.os.Looper;

import com.ai.material.videoeditor3.ExportCallback;
import com.yy.skymedia.SkyErrorCode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExportEncodingCallbackTest {
    /**
     * Each test gets a fresh directory that is deleted afterwards, so out.mp4 exists once created
     * and missing.mp4 never does.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();
    private final ExportCallback callback = new ExportCallback() {
        @Override
        public void onPreExport() {
            events.add("pre");
        }

        @Override
        public void onProgress(int progress) {
            events.add("progress " + progress);
        }

        @Override
        public void onSuccess(File videoFile) {
            events.add("success " + videoFile.getName());
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            events.add("error " + errorCode);
        }

        @Override
        public void onCancelExport() {
            events.add("cancel");
        }
    };

    @Test
    public void progressIsReportedOnceAndAFinishedFileSucceeds() throws Exception {
        VideoPlayerViewModel model = new VideoPlayerViewModel(RuntimeEnvironment.getApplication());
        File output = folder.newFile("out.mp4");
        ExportEncodingCallback encoding = new ExportEncodingCallback(model, callback, output, 0L);

        // 2.5 out of 10 becomes "progress 25" (2.5 / 10 × 100). The identical second call is
        // expected to add no further event.
        encoding.onProgress(2.5, 10);
        encoding.onProgress(2.5, 10);
        // No "pre" event is expected, so finishing does not call onPreExport.
        encoding.onFinish();
        // The test drains the main looper before checking, so the callbacks can arrive through
        // posts to it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("progress 25", "success out.mp4"), events);
    }

    @Test
    public void aMissingFileFailsACancelIsNoErrorAndCancelExportStopsTheEncoder() {
        VideoPlayerViewModel model = new VideoPlayerViewModel(RuntimeEnvironment.getApplication());
        ExportEncodingCallback encoding = new ExportEncodingCallback(model, callback,
                new File(folder.getRoot(), "missing.mp4"), 0L);

        // Finishing when the output file does not exist is expected to produce the error code
        // -1083.
        encoding.onFinish();
        // An encoder error of SkyErrorCode.Cancel is expected to reach onCancelExport rather than
        // onError.
        encoding.onError(SkyErrorCode.Cancel);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error -1083", "cancel"), events);

        // shouldBeCancelled is expected to be false until cancelExport is called on the same
        // model.
        assertFalse(encoding.shouldBeCancelled());
        model.cancelExport();
        assertTrue(encoding.shouldBeCancelled());
    }
}
