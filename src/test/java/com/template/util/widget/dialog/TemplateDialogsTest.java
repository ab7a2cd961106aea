/*
 * Checks the dialog helpers on a real MainActivity. The OK/cancel dialog shows its texts, hides an
 * empty title and reports the pressed button. The permission dialog sends the user to the app's
 * system settings. The progress loading fragment shows its text, converts a fraction to a percent
 * and hides itself when full. Of two delayed hides, only the later call takes effect.
 */
package com.template.util.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.ai.fly.biz.main.MainActivity;
import com.template.util.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TemplateDialogsTest {

    /**
     * Each test builds a new MainActivity through the full create, start and resume setup.
     */
    private MainActivity activity() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void okCancelDialogShowsItsTextsAndReportsTheButton() {
        List<Integer> clicks = new ArrayList<>();
        // The arguments are an empty title, the message, "Yes" for OK, empty cancel text, the
        // click listener and false.
        ComDialogInterface dialog = DialogUtil.showOkCancelDialog(activity(), "", "Delete it?", "Yes", "",
                (d, which) -> clicks.add(which), false);

        assertTrue(dialog.isShowing());
        TextView message = dialog.getDialog().findViewById(R.id.box_alert_dialog_message_tv);
        assertEquals("Delete it?", message.getText().toString());
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.box_alert_dialog_title_tv).getVisibility());
        TextView ok = dialog.getDialog().findViewById(R.id.box_alert_dialog_ok_btn);
        assertEquals("Yes", ok.getText().toString());

        ok.performClick();
        assertFalse(dialog.isShowing());
        // Pressing OK dismisses the dialog and reports OP_OK as the which value.
        assertEquals(List.of(ComAlertDialog.OP_OK), clicks);
    }

    @Test
    public void permissionDialogOpensTheAppSettingsOnOk() {
        MainActivity activity = activity();
        // A null activity gets no dialog back, so the call returns null.
        assertNull(DialogUtil.showSDCardPermissionDialog(null));
        DialogUtil.showPermission(activity, "Allow storage");
        ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_ok_btn).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        // OK starts the system's application details settings screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
    }

    @Test
    public void loadingDialogShowsItsTextAndHidesWhenProgressIsFull() {
        MainActivity activity = activity();
        List<String> events = new ArrayList<>();
        ProgressLoadingDialog dialog = new ProgressLoadingDialog.Builder().text("Saving").indeterminate(false).build();
        dialog.setListener(new ProgressLoadingDialog.DialogListener() {
            public void onCancel() { events.add("cancel"); }
            public void onDismiss() { events.add("dismiss"); }
        });
        // The tag passed is empty, and the fragment is later looked up under
        // "common_progress_loading", which the test expects as the fallback tag.
        dialog.show(activity, "");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Saving", ((TextView) dialog.getView().findViewById(R.id.content)).getText().toString());
        dialog.setProgress(0.456f);
        // 0.456 gives 45, so the fraction is scaled by 100 and cut to a whole percent (45.6 → 45).
        assertEquals(45f, dialog.getProgress(), 0f);

        // Full progress with true hides the dialog. The listener hears dismiss, not cancel.
        dialog.setProgress(1f, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("dismiss"), events);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("common_progress_loading"));
    }

    @Test
    public void onlyTheLastDelayedHideCounts() {
        MainActivity activity = activity();
        ProgressLoadingDialog dialog = new ProgressLoadingDialog.Builder().build();
        dialog.show(activity, "loading");
        shadowOf(Looper.getMainLooper()).idle();

        dialog.delayHide(3000);
        // The later call, with 500 ms, is the one that applies. After 600 ms the fragment tagged
        // "loading" is already gone, well before the 3000 ms of the first call.
        dialog.delayHide(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("loading"));
    }
}
