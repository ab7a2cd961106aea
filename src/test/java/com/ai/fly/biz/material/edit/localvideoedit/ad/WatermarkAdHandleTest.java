package com.ai.fly.biz.material.edit.localvideoedit.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.template.util.pref.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatermarkAdHandleTest {

    /** Three watermark-free exports a day: each use counts down, and a record of another day restores them. */
    @Test
    public void freeTimesCountDownWithinADay() {
        assertEquals(3, WatermarkAdHandle.getRemainingFreeTimes());
        WatermarkAdHandle.recordUsage();
        WatermarkAdHandle.recordUsage();
        assertEquals(1, WatermarkAdHandle.getRemainingFreeTimes());
        WatermarkAdHandle.recordUsage();
        assertFalse(WatermarkAdHandle.hasFreeTimes());

        SharedPrefUtils.putString("watermark_free_times", "19990101-3");
        assertEquals(3, WatermarkAdHandle.getRemainingFreeTimes());
        WatermarkAdHandle.recordUsage();
        assertEquals(2, WatermarkAdHandle.getRemainingFreeTimes());
    }

    /** Without reward ad ids from the config no ad is asked for. */
    @Test
    public void noRewardAdWithoutAdIds() {
        assertFalse(new WatermarkAdHandle().showRewardAd());
    }
}
