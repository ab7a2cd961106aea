/*
 * Checks that when the cropping engine fails on an unreadable input, the listener receives exactly
 * one onError with the engine's error code. It must not get an end, progress or extra info
 * callback instead. Callbacks may arrive on the main looper, so the test idles it while it waits.
 */
package com.template.util.videocropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;

import com.ycloud.mediarecord.MediaBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyVideoCropperTest {

    @Test
    public void anEngineErrorReachesTheListenerAsARealError() throws Exception {
        List<String> events = new ArrayList<>();
        MyVideoCropper cropper = new MyVideoCropper();
        cropper.setCropperListener(new MyVideoCropper.CropperListener() {
            @Override
            public void onEnd() {
                events.add("end");
            }

            @Override
            public void onError(int code, String msg) {
                events.add("error " + code);
            }

            @Override
            public void onExtraInfo(int code, String msg) {
                events.add("extra " + code);
            }

            @Override
            public void onProgress(float progress) {
                events.add("progress " + progress);
            }
        });
        // No file exists at "/in.mp4", so the engine cannot read the input.
        cropper.startCrop("/in.mp4", new Rect(0, 0, 10, 10), 10, 10, 1000, "/out.mp4");
        // The loop idles the main looper up to 100 times, 20 ms apart, about 2 s, until the first
        // callback arrives.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, events.size());
        // The message argument puts the event actually received into the failure report.
        assertTrue(events.get(0), events.get(0).equals("error " + MediaBase.ERROR_INPUT_UNREADABLE));
        cropper.release();
    }
}
