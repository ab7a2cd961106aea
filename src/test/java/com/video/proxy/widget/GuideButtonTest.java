/*
 * Checks that the guide button stays unclickable until loading finishes, and that afterwards a
 * click reaches the listener.
 */
package com.video.proxy.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideButtonTest {

    @Test
    public void clicksReachTheListenerOnlyAfterLoadingFinishes() {
        GuideButton button = new GuideButton(RuntimeEnvironment.getApplication());
        final int[] clicks = {0};
        button.setListener(() -> clicks[0]++);
        assertFalse(button.isClickable());
        button.loadFinish();
        // loadFinish is called twice, yet one click still gives exactly one listener call.
        button.loadFinish();
        assertTrue(button.isClickable());
        button.performClick();
        assertEquals(1, clicks[0]);
    }
}
