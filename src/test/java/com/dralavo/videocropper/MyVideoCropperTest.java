package com.dralavo.videocropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyVideoCropperTest {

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
        listener.onProgress(1f);
        listener.onError(4, "bad input");
        assertEquals(0, recorder.calls.size());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("progress 0.5", recorder.calls.get(0));
        String error = recorder.calls.get(1);
        assertTrue(error.contains("\"msg\":\"bad input\"") && error.contains("\"error\":\"0\""));
    }

    @Test
    public void countingListenerEndsOnlyAfterEveryCommandEnds() {
        Recorder recorder = new Recorder();
        MyVideoCropper.CountingListener listener = new MyVideoCropper.CountingListener(2, recorder);
        listener.onEnd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), recorder.calls);
        listener.onEnd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("end"), recorder.calls);
    }
}
