/*
 * Tests MyVideoCropper and its listener wrappers. MainThreadListener posts each engine event to
 * the main looper. CountingListener forwards an end only once its count of ends has arrived.
 * cutVideo finishes in the background, so the cut tests keep idling the main looper until "end" is
 * recorded.
 */
package com.dralavo.videocropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyVideoCropperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Records each CropListener call as a string, so the order of progress, errors and end can be
     * compared.
     */
    static class Recorder implements MyVideoCropper.CropListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onEnd() {
            calls.add("end");
        }

        @Override
        public void onError(int type, String msg) {
            calls.add("error " + msg);
        }

        @Override
        public void onExtraInfo(int type, String msg) {
            calls.add("info " + msg);
        }

        @Override
        public void onProgress(float progress) {
            calls.add("progress " + progress);
        }
    }

    @Test
    public void engineEventsReachTheListenerOnTheMainThread() {
        Recorder recorder = new Recorder();
        MyVideoCropper.MainThreadListener listener = new MyVideoCropper.MainThreadListener(recorder);
        // Events are posted rather than delivered, so nothing reaches the recorder until the main
        // looper is idled.
        listener.onProgress(1f);
        listener.onError(4, "bad input");
        assertEquals(0, recorder.calls.size());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("progress 1.0", recorder.calls.get(0));
        String error = recorder.calls.get(1);
        // The error reaches the recorder as JSON, with the original text under "msg" and "error"
        // set to "0", although type 4 was passed in.
        assertTrue(error.contains("\"msg\":\"bad input\"") && error.contains("\"error\":\"0\""));
    }

    @Test
    public void countingListenerEndsOnlyAfterEveryCommandEnds() {
        Recorder recorder = new Recorder();
        // Built with a count of 2, so the first end is swallowed and only the second one is
        // forwarded.
        MyVideoCropper.CountingListener listener = new MyVideoCropper.CountingListener(2, recorder);
        listener.onEnd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), recorder.calls);
        listener.onEnd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("end"), recorder.calls);
    }

    @Test
    public void aCancelledCropperStillCutsTheNextVideo() throws Exception {
        File input = folder.newFile("in.mp4");
        Files.write(input.toPath(), "clip".getBytes());
        File output = new File(folder.getRoot(), "out.mp4");
        Recorder recorder = new Recorder();
        MyVideoCropper cropper = new MyVideoCropper();
        cropper.setListener(recorder);

        // Canceling before any cut does not stop the next cutVideo from completing.
        cropper.cancel();
        cropper.cutVideo(input.getPath(), 0, 1, 1000, output.getPath());
        // Polls up to 250 times with 20 ms sleeps, about 5 seconds, idling the looper each round
        // because the end is posted from the background work.
        for (int i = 0; i < 250 && !recorder.calls.contains("end"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(recorder.calls.contains("end"));
        assertTrue(output.isFile());
    }

    @Test
    public void aCutVideoReportsItsWholeProgress() throws Exception {
        File input = folder.newFile("in.mp4");
        Files.write(input.toPath(), "clip".getBytes());
        Recorder recorder = new Recorder();
        MyVideoCropper cropper = new MyVideoCropper();
        cropper.setListener(recorder);

        cropper.cutVideo(input.getPath(), 0, 1, 1000, new File(folder.getRoot(), "out.mp4").getPath());
        for (int i = 0; i < 250 && !recorder.calls.contains("end"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The whole cut reports a single progress of 1.0, followed by end.
        assertEquals(List.of("progress 1.0", "end"), recorder.calls);
    }
}
