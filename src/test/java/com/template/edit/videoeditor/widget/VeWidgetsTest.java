/*
 * Exercises three small widgets through their public listeners: a single-choice dialog, an image
 * pop-up with crop and replace actions, and a record pop-up. Each test performs a real click on an
 * inflated view and records what its listener receives, so a broken view id or missing click
 * wiring fails the test.
 */
package com.template.edit.videoeditor.widget;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.template.edit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VeWidgetsTest {

    @Test
    public void singleChoiceDialogReportsTheTappedRow() {
        Application app = RuntimeEnvironment.getApplication();
        // The dialog is built on the application context, with no activity behind it.
        VeSingleChoiceDialog dialog = new VeSingleChoiceDialog(app);
        List<Integer> chosen = new ArrayList<>();
        dialog.setOnItemChoiceListener((d, index, items) -> chosen.add(index));
        // The second row's text holds a line break, and the list starts with row 0 selected.
        dialog.setItems(Arrays.asList("480p", "720\np"), 0);
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        // The list is measured and laid out by hand so its two rows exist as children before one
        // of them is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());

        list.getChildAt(1).performClick();
        // Idling runs any work the click posted to the main looper before the selection is
        // checked.
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList(1), chosen);
        assertEquals(1, VeSingleChoiceDialog.getSelection(dialog));
        // A second layout pass rebinds the rows, so their check marks show the new selection.
        list.layout(0, 0, 480, 800);
        // isActivated marks the chosen row's checkbox: row 1 now, and no longer row 0.
        assertTrue(list.getChildAt(1).findViewById(R.id.checkbox).isActivated());
        assertFalse(list.getChildAt(0).findViewById(R.id.checkbox).isActivated());
    }

    @Test
    public void imagePopWindowCropTapReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        View anchor = new View(app);
        // The anchor is never attached; the crop click is checked without the pop-up being shown.
        ImagePopWindow pop = new ImagePopWindow(app, anchor);
        List<String> taps = new ArrayList<>();
        pop.setClickListener(new ImagePopWindow.ImageActionListener() {
            @Override
            public void onCropClick() {
                taps.add("crop");
            }

            @Override
            public void onReplaceClick() {
                taps.add("replace");
            }
        });

        pop.getContentView().findViewById(R.id.pop_window_crop).performClick();

        assertEquals(Arrays.asList("crop"), taps);
    }

    @Test
    public void recordPopWindowShowsOverItsAnchorAndClosesOnTap() {
        // A real activity window is needed here because the pop-up is shown over an attached
        // anchor.
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout screen = new FrameLayout(activity);
        View anchor = new View(activity);
        screen.addView(anchor, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(screen);
        List<String> taps = new ArrayList<>();

        RecordPopWindow pop = new RecordPopWindow(activity, anchor);
        pop.setClickListener(() -> taps.add("record"));
        // The pop-up is already showing right after construction, with no separate show call.
        assertTrue(pop.isShowing());

        // One tap on the root both reaches the listener and dismisses the pop-up.
        pop.getContentView().findViewById(R.id.pop_window_root).performClick();
        assertEquals(Arrays.asList("record"), taps);
        assertFalse(pop.isShowing());
    }
}
