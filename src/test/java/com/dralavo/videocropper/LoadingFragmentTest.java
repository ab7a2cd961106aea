/*
 * Shows a LoadingFragment on a MainActivity and follows one show and hide cycle. It checks the tag
 * the fragment is added under, the title in its dialog, isShowing, and that each lifecycle
 * listener call happens once. The main looper is idled after each step because the fragment
 * transactions run there.
 */
package com.dralavo.videocropper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ai.fly.biz.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadingFragmentTest {

    @Test
    public void showsItsTitleUntilHiddenAndTellsTheListeners() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> events = new ArrayList<>();
        // The title and listener are set before showing, so the dialog's view and the first
        // onShown pick them up.
        LoadingFragment loading = new LoadingFragment();
        loading.setTitle("Cropping");
        loading.setLifecycleListener(new LoadingFragment.LifecycleListener() {
            @Override
            public void onShown() {
                events.add("shown");
            }

            @Override
            public void onDismiss() {
                events.add("dismiss");
            }
        });
        loading.showLoading(activity, "");
        // A second show while the first is still creating its view is dropped.
        loading.show(activity.getSupportFragmentManager(), "again");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(loading.isShowing());
        // The fragment is found under "common_progress_loading", the tag showLoading uses, rather
        // than "again".
        assertEquals(loading, activity.getSupportFragmentManager().findFragmentByTag("common_progress_loading"));
        TextView title = loading.getDialog().findViewById(R.id.ve_loading_title);
        assertEquals("Cropping", title.getText().toString());

        loading.hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        // Each listener call happens once: the dropped second show adds no extra "shown".
        assertEquals(List.of("shown", "dismiss"), events);
    }
}
