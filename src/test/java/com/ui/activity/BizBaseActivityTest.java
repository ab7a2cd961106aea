/*
 * Drives BizBaseActivity through a small subclass, ScreenActivity, whose init result comes from a
 * static flag and whose view and data hooks log to a list. The tests check several things: the
 * hooks run in order, the configured UiConfig bar hook runs once, the window bar colours are set,
 * FinishClickListener finishes its activity, a refused init finishes before any hook runs, and
 * checkFeature sets its flag bits. tearDown resets the static flag and the global UiConfigHolder
 * config, because both outlive a single test.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import uiconfig.UiConfigHolder;

@RunWith(RobolectricTestRunner.class)
public class BizBaseActivityTest {

    public static class ScreenActivity extends BizBaseActivity {
        /**
         * Static so a test can set it before Robolectric constructs the activity; tearDown puts it
         * back to true.
         */
        static boolean allow = true;
        final List<String> steps = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The theme has to be set before super.onCreate for it to apply to this activity's
            // window.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public boolean init() {
            return allow;
        }

        @Override
        public int getLayoutId() {
            // No layout resource; the tests look only at the hook calls and window state, never at
            // content views.
            return 0;
        }

        @Override
        public void initView(Bundle savedInstanceState) {
            steps.add("view");
        }

        @Override
        public void initData(Bundle savedInstanceState) {
            steps.add("data");
        }
    }

    @After
    public void tearDown() {
        ScreenActivity.allow = true;
        UiConfigHolder.setConfig(null);
    }

    @Test
    public void startsWithItsBarsSetAndFinishesThroughTheCloseListener() {
        List<String> barInits = new ArrayList<>();
        UiConfigHolder.setConfig(() -> barInits.add("bar"));
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();

        // View setup must come before data setup, and each hook runs exactly once.
        assertEquals(List.of("view", "data"), activity.steps);
        assertEquals(List.of("bar"), barInits);
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        // The status bar is expected to be transparent and the navigation bar opaque grey.
        assertEquals(0xFF666666, activity.getWindow().getNavigationBarColor());

        FinishClickListener close = new FinishClickListener();
        close.activity = activity;
        close.onClick(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedInitFinishesBeforeTheViewsAreSet() {
        ScreenActivity.allow = false;
        // Only create() runs. With init refusing, the activity is already finishing and neither
        // hook has added to steps.
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertTrue(activity.steps.isEmpty());
    }

    @Test
    public void checkFeatureFillsEachUnsetPairWithItsFirstFlag() {
        // The activity is built but never created, so checkFeature is called as a plain method.
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).get();
        // The expected values show two flag pairs, 0x20/0x40 and 0x80/0x100. Input 0 has neither
        // pair set, so it gains both first flags: 0x20 | 0x80 = 0xA0. Input 0x40 already covers
        // the first pair, so only 0x80 is added, giving 0xC0. Input 0x100 covers the second pair,
        // so only 0x20 is added, giving 0x120.
        assertEquals(0xA0, activity.checkFeature(0));
        assertEquals(0xC0, activity.checkFeature(0x40));
        assertEquals(0x120, activity.checkFeature(0x100));
    }
}
