/*
 * Checks that CommonHeaderTransparent, a SmartRefresh header holding two Lottie views, swaps
 * between them as the refresh state moves. A pull sets the pulling animation's progress, and
 * release hides it and plays the updating animation. Finish stops that animation but leaves it
 * shown. The next pull back to PullDownToRefresh shows the pulling view again from the start.
 * Lottie's shared executor is replaced before each test and restored after it, so the header's
 * compositions exist before any assertion reads them.
 */
package com.bi.musicstore.music.ui.widget;

import android.app.Activity;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieTask;
import com.bi.musicstore.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonHeaderTransparentTest {

    /**
     * Holds the executor Lottie had before the test, so tearDown can put it back.
     */
    private Executor lottieExecutor;

    @Before
    public void setUp() {
        // the header's animations are parsed at once, so that they are ready when the header is made
        lottieExecutor = LottieTask.EXECUTOR;
        // EXECUTOR is a static field, so this swap affects the whole test JVM until tearDown
        // restores it.
        LottieTask.EXECUTOR = Runnable::run;
    }

    @After
    public void tearDown() {
        LottieTask.EXECUTOR = lottieExecutor;
    }

    @Test
    public void pullFollowsTheFingerReleaseShowsUpdatingAndTheNextPullSwapsBack() {
        // the header plays its animations only while it is shown on screen
        Activity activity = Robolectric.setupActivity(Activity.class);
        CommonHeaderTransparent header = new CommonHeaderTransparent(activity);
        activity.setContentView(header);
        LottieAnimationView pulling = header.findViewById(R.id.custom_refresh_pull);
        LottieAnimationView updating = header.findViewById(R.id.custom_refresh_updating);
        assertNotNull(pulling.getComposition());
        assertNotNull(updating.getComposition());
        // Nothing is overridden; the header's callbacks only need a layout argument, and the
        // checks read the header's own views.
        RefreshLayout layout = new RefreshLayout() {
        };
        assertEquals(View.VISIBLE, pulling.getVisibility());
        assertEquals(View.GONE, updating.getVisibility());

        header.onMoving(true, 0.5f, 30, 60, 120);
        // The 0.02 tolerance lets the animation's progress differ slightly from the 0.5 pull
        // percent passed in.
        assertEquals(0.5f, pulling.getProgress(), 0.02f);

        header.onReleased(layout, 60, 120);
        assertEquals(View.GONE, pulling.getVisibility());
        // Release resets the hidden pulling animation to 0, so a later pull starts from its first
        // frame.
        assertEquals(0f, pulling.getProgress(), 0f);
        assertEquals(View.VISIBLE, updating.getVisibility());
        assertTrue(updating.isAnimating());

        // SmartRefresh reads this return value as the milliseconds to keep the finished header on
        // screen.
        assertEquals(100, header.onFinish(layout, true));
        assertFalse(updating.isAnimating());
        // back at rest the paused updating animation stays until the next pull
        header.onStateChanged(layout, RefreshState.PullDownToRefresh, RefreshState.None);
        assertEquals(View.VISIBLE, updating.getVisibility());
        assertEquals(View.GONE, pulling.getVisibility());

        // After this move to 0.8 and the change to PullDownToRefresh, the pulling view is shown
        // and reads progress 0, not 0.8.
        header.onMoving(true, 0.8f, 48, 60, 120);
        header.onStateChanged(layout, RefreshState.None, RefreshState.PullDownToRefresh);
        assertEquals(View.VISIBLE, pulling.getVisibility());
        assertEquals(0f, pulling.getProgress(), 0f);
        assertEquals(View.GONE, updating.getVisibility());
    }
}
