/*
 * Checks that ImagePopupWindow keeps only the tag from its latest show call. The test expects a
 * tap on the replace button to pass that tag to ActionListener.onReplace and then close the popup.
 */
package com.ai.material.videoeditor3.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.ai.material.videoeditor3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagePopupWindowTest {

    @Test
    public void aReplaceTapHandsBackTheTagOfTheLatestShowAndCloses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The anchor is placed in a layout that becomes the activity's content, so it is attached
        // to a window and the popup can be shown against it.
        FrameLayout screen = new FrameLayout(activity);
        View anchor = new View(activity);
        screen.addView(anchor, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(screen);
        List<Object> taps = new ArrayList<>();
        ImagePopupWindow pop = new ImagePopupWindow(activity);
        pop.setOnClickListener(new ImagePopupWindow.ActionListener() {
            @Override
            public void onCrop(Object tag) {
                taps.add("crop " + tag);
            }

            @Override
            public void onReplace(Object tag) {
                taps.add("replace " + tag);
            }
        });

        pop.show(anchor, "first");
        // The second show replaces the first tag rather than adding to it.
        pop.show(anchor, "second");
        assertTrue(pop.isShowing());
        // Only the replace button is clicked, so onCrop is never expected.
        pop.getContentView().findViewById(R.id.pop_window_replace).performClick();

        // Exactly one event, carrying "second", so the earlier tag is not kept.
        assertEquals(Arrays.asList("replace second"), taps);
        assertFalse(pop.isShowing());
    }
}
