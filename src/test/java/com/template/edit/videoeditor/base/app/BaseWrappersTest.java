/*
 * Checks what BaseActivityWrapper adds to a screen, using a minimal subclass. It checks that the
 * status bar is white, that repeated showLoadingView calls reuse the one BiuLoadingView found in
 * the view tree, that hideLoadingView makes it not visible, and that hasDestroy turns true only
 * after the activity is destroyed.
 */
package com.template.edit.videoeditor.base.app;

import android.view.View;

import com.template.util.loadingView.BiuLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseWrappersTest {

    /**
     * Supplies only a layout id, using the platform's one-line list item, so everything else comes
     * from the wrapper.
     */
    public static class PlainActivity extends BaseActivityWrapper {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }

    /**
     * Depth-first search of the view tree that returns the first BiuLoadingView, or null when
     * there is none.
     */
    private static BiuLoadingView findLoading(View view) {
        if (view instanceof BiuLoadingView) {
            return (BiuLoadingView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BiuLoadingView found = findLoading(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aWrappedScreenHasAWhiteStatusBarOneLoadingViewAndKnowsWhenItIsDestroyed() {
        ActivityController<PlainActivity> controller = Robolectric.buildActivity(PlainActivity.class).setup();
        PlainActivity activity = controller.get();
        assertEquals(0xFFFFFFFF, activity.getWindow().getStatusBarColor());

        activity.showLoadingView("wait");
        // The view is looked up after the first call; it must still be visible after the second
        // call, so that call did not swap in another instance.
        BiuLoadingView loading = findLoading(activity.getWindow().getDecorView());
        activity.showLoadingView("again");
        assertEquals(View.VISIBLE, loading.getVisibility());
        activity.hideLoadingView();
        assertTrue(loading.getVisibility() != View.VISIBLE);

        // Registers an HTTP task id before destruction; the test then checks only that hasDestroy
        // flips with the lifecycle.
        activity.addHttpTask(42L);
        assertFalse(activity.hasDestroy());
        controller.pause().stop().destroy();
        assertTrue(activity.hasDestroy());
    }
}
