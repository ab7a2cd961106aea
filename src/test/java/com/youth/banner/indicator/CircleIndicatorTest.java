/*
 * Checks how CircleIndicator measures itself under unspecified specs after page changes: one dot
 * per page plus the gaps between them, and zero width when there is only a single page.
 */
package com.youth.banner.indicator;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircleIndicatorTest {

    @Test
    public void measuresOneDotPerPageAndNothingForASinglePage() {
        CircleIndicator indicator = new CircleIndicator(RuntimeEnvironment.getApplication());
        indicator.getIndicatorConfig().setNormalWidth(6).setSelectedWidth(8).setIndicatorSpacing(6);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        indicator.onPageChanged(3, 1);
        indicator.measure(unspecified, unspecified);
        // Trace: three pages give one selected dot 8 wide and two normal dots 6 wide, plus two
        // gaps of 6: 8 + 12 + 12 = 32. The height of 8 matches the selected width.
        assertEquals(32, indicator.getMeasuredWidth());
        assertEquals(8, indicator.getMeasuredHeight());

        indicator.onPageChanged(1, 0);
        indicator.measure(unspecified, unspecified);
        // With one page no dots are drawn, so the measured width drops to 0.
        assertEquals(0, indicator.getMeasuredWidth());
    }
}
