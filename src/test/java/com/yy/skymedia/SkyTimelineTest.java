package com.yy.skymedia;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkyTimelineTest {

    @Test
    public void creatingATimelineWithoutTheEngineFailsOnTheCallerInsteadOfHanging() {
        String cache = RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath();
        assertThrows(UnsatisfiedLinkError.class, () -> new SkyTimeline(cache));
    }
}
