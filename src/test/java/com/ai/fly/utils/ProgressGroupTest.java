/*
 * Checks that ProgressGroup averages its children by weight, that a time-estimated child stays
 * within 20 of its base, and that release resets the values.
 */
package com.ai.fly.utils;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProgressGroupTest {

    @Test
    public void groupWeighsItsPartsAndTheEstimateWaitsForItsBase() {
        // Its weight is 5, as the group total of 90 = 5 + 85 shows. Started 100 seconds ago and
        // marked finished, it counts as 100.
        TimeBasedProgress prepare = new TimeBasedProgress(0.5, 5);
        prepare.setStartTime(SystemClock.elapsedRealtime() - 100_000);
        prepare.setFinished(true);
        // Weight 85, so it dominates the group's average.
        TimeEstimatedProgress render = new TimeEstimatedProgress(85);
        render.setStartTime(SystemClock.elapsedRealtime() - 1_000);
        // Well past the estimate: the shown value still keeps within 20 of the real base.
        render.setEndTime(render.getStartTime() + 10);
        render.setBaseProgress(50.0);
        ProgressGroup group = new ProgressGroup();
        group.children = Arrays.asList(prepare, render);
        assertEquals(90, group.getWeight());
        // The render child counts as 70, its base of 50 plus the cap of 20. (100 * 5 + 70 * 85) /
        // 90 = 6450 / 90, about 71.67.
        assertEquals((100 * 5 + 70 * 85) / 90.0, group.getProgress(), 0.001);

        // At a base of 100, the child reports exactly 100.
        render.setBaseProgress(100.0);
        assertEquals(100.0, render.getProgress(), 0.001);

        // Release zeroes the group's progress and the child's display progress.
        group.release();
        assertEquals(0.0, group.getProgress(), 0.001);
        assertEquals(0.0, render.getDisplayProgress(), 0.001);
    }
}
