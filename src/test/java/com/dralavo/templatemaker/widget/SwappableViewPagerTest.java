/*
 * Checks that a SwappableViewPager created with canScroll set to false refuses touch input but
 * still changes pages when code asks. The pager is built from an attribute set, given a three-page
 * adapter and attached to a MainActivity before a touch is sent.
 */
package com.dralavo.templatemaker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ai.fly.biz.main.MainActivity;
import com.dralavo.templatemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwappableViewPagerTest {

    @Test
    public void lockedPagerIgnoresSwipesButStillChangesPagesInCode() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The attribute set feeds canScroll="false" through the same constructor a layout file
        // would call.
        SwappableViewPager pager = new SwappableViewPager(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.canScroll, "false").build());
        // A minimal adapter: three pages, each a bare View added to and removed from the
        // container, matched by identity because instantiateItem returns the view itself.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        // Attaching the pager as the content view puts it in a window before touches and page
        // changes are tried.
        activity.setContentView(pager);

        // A single ACTION_DOWN at 10,10: both intercept and touch return false, so the pager takes
        // no part in the gesture.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0);
        assertFalse(pager.isCanScroll());
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));

        // setCurrentItem still moves to the last of the three pages.
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
    }
}
