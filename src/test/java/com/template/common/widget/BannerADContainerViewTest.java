/*
 * Measures a banner container at an exact width of 480 px with an unspecified height, and expects
 * a height of 50 dp in pixels, a single child and GONE visibility when no ad service is present.
 */
package com.template.common.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerADContainerViewTest {

    @Test
    public void theBannerIsFiftyDpHighAndHiddenWithoutAnAdService() {
        BannerADContainerView banner = new BannerADContainerView(RuntimeEnvironment.getApplication());
        banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // 50 dp in pixels, truncated: a density of 1.0 gives 50 and 1.5 gives 75.
        assertEquals((int) (50 * density), banner.getMeasuredHeight());
        assertEquals(1, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());
    }
}
