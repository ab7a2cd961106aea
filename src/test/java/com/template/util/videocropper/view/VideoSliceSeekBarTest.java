/*
 * Checks how the two-thumb slice seek bar clamps a drag by feeding it raw touch events. The bar is
 * laid out at a known width, so progress values map to pixel positions. The left thumb is pressed
 * and dragged past the right one, and it must stop a fixed gap short of it.
 */
package com.template.util.videocropper.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoSliceSeekBarTest {

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The event uses the given x, a fixed y of 10 and meta state 0. onTouchEvent is called
        // directly, with no dispatch through a window.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    @Test
    public void draggingTheLeftThumbStopsTheMinimumGapBeforeTheRightOne() {
        VideoSliceSeekBar bar = new VideoSliceSeekBar(RuntimeEnvironment.getApplication());
        // The thumbs are 12 px wide, so a 224 px bar has a 200 px track.
        bar.layout(0, 0, 224, 48);
        // The first argument is the right thumb and the second is the left one, as the two checks
        // below show.
        bar.setProgress(0.5f, 0.2f);
        assertEquals(0.2f, bar.getLeftProgress(), 1e-4);
        assertEquals(0.5f, bar.getRightProgress(), 1e-4);

        // The left thumb covers 40..52 px at 0.2.
        touch(bar, MotionEvent.ACTION_DOWN, 50);
        touch(bar, MotionEvent.ACTION_MOVE, 150);
        touch(bar, MotionEvent.ACTION_UP, 150);
        // A drag to 150 px would pass the right thumb at 0.5. The left thumb stops at 0.4, a gap
        // of 0.1, which is 20 px of the 200 px track.
        assertEquals(0.4f, bar.getLeftProgress(), 1e-4);
        assertEquals(0.5f, bar.getRightProgress(), 1e-4);
    }
}
