/*
 * Robolectric tests of two dialog fragments whose fields are set directly before show.
 * OptionsDialog runs the action of the tapped option and then dismisses itself. SimpleTipsDialog
 * shows its text and calls its dismiss listener. ShadowLooper.idleMainLooper lets the show and
 * dismiss transactions run before each check.
 */
package com.template.edit.videoeditor.dialog;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void optionTapRunsItsListenerThenCloses() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        List<String> taps = new ArrayList<>();
        OptionsDialog dialog = new OptionsDialog.Builder().title("Video").build();
        // The options are put on the field after build and before show, so they are in place when
        // the rows are made. The true flag of the three-argument option is not checked here.
        dialog.options = Arrays.asList(new Option("Delete", () -> taps.add("delete"), true), new Option("Save", () -> taps.add("save")));
        dialog.show(activity.getSupportFragmentManager(), "options");
        ShadowLooper.idleMainLooper();

        assertEquals("Video", dialog.titleView.getText().toString());
        LinearLayout rows = dialog.optionContainer;
        // each option is a row followed by a divider
        assertEquals(4, rows.getChildCount());
        // Rows and dividers alternate, so index 2 is the second row, "Save", while index 1 would
        // be a divider.
        rows.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("save"), taps);
        // After the tap and a looper idle, the dialog is no longer added to the fragment manager.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void tipsDialogShowsItsTextAndReportsDismissal() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        SimpleTipsDialog dialog = new SimpleTipsDialog.Builder().text("Saved to gallery").build();
        List<String> events = new ArrayList<>();
        // The listener is assigned to the field directly; the builder here sets only the text.
        dialog.dismissListener = () -> events.add("dismissed");
        dialog.show(activity.getSupportFragmentManager(), "tips");
        ShadowLooper.idleMainLooper();

        TextView label = dialog.labelView;
        assertEquals("Saved to gallery", label.getText().toString());
        assertTrue(dialog.getDialog().isShowing());

        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        // One dismiss gives exactly one call to the listener.
        assertEquals(Arrays.asList("dismissed"), events);
    }
}
