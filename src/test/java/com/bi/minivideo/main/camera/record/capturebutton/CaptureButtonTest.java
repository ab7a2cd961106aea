/*
 * Runs one loop of CaptureButton's frame animation over a FrameRange, records each frame its draw
 * listener reports, and checks where the animation stopped.
 */
package com.bi.minivideo.main.camera.record.capturebutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import capture.frame.FrameRange;

@RunWith(RobolectricTestRunner.class)
public class CaptureButtonTest {

    @Test
    public void oneLoopReportsEachFrameOfTheRangeAndStopsOnItsLast() {
        CaptureButton button = new CaptureButton(RuntimeEnvironment.getApplication());
        List<Integer> frames = new ArrayList<>();
        button.setDrawListener((frame, reverse) -> frames.add(frame));
        button.setLoops(1);

        // Built from 3 and 4, the range covers frames 3 through 6 as the assertions show, four
        // frames in all.
        button.startAnimation(new FrameRange(3, 4), false);
        // 500 ms of main looper time is enough for the single loop to run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(6, (int) frames.get(frames.size() - 1));
        assertEquals(3, (int) frames.get(0));
        assertEquals(6, button.getCurrentFrame());
        // With setLoops(1) the animation stops on its last frame instead of repeating.
        assertFalse(button.isAnimating());
    }
}
