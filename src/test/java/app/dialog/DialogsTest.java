/*
 * Covers two dialogs from the shared dialog package. The first is a confirm box from DialogFactory
 * whose OK button finishes the activity through FinishActivityListener; the second is a progress
 * dialog whose percentage also rises on a timer. Each test takes the dialog from the shadow dialog
 * registry and reads or clicks its views by resource id, so the layout ids must keep the names
 * used here.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.template.util.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dialog.builder.DialogFactory;
import app.dialog.builder.FinishActivityListener;
import app.dialog.progress.SimulatedProgress;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Shows a new confirm dialog tied to the given activity and returns the latest dialog
     * Robolectric recorded, so a caller can click its buttons.
     */
    private static Dialog showFinishDialog(Activity activity) {
        FinishActivityListener listener = new FinishActivityListener();
        listener.activity = activity;
        DialogFactory.showDialog(activity, "Leave?", "Your edit is lost.", "Leave", "Stay", listener, true);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void okClosesTheDialogAndFinishesTheActivityWhileCancelKeepsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = showFinishDialog(activity);
        assertTrue(dialog.isShowing());
        assertEquals("Your edit is lost.", ((TextView) dialog.findViewById(R.id.box_alert_dialog_message_tv)).getText().toString());

        // The cancel button only closes the dialog; the activity is still not finishing, so a
        // second dialog can be shown on it.
        dialog.findViewById(R.id.box_alert_dialog_cannel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog = showFinishDialog(activity);
        dialog.findViewById(R.id.box_alert_dialog_ok_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void simulatedProgressClimbsByItselfAndNeverGoesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimulatedProgress progress = new SimulatedProgress(activity);
        progress.show();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.progress_tv);
        assertEquals("Loading…0%", text.getText().toString());

        progress.setProgress(60);
        // A value lower than the current one is ignored: after 60 and then 30, the text still
        // reads 60%.
        progress.setProgress(30);
        assertEquals("Loading…60%", text.getText().toString());

        // Moving the paused main looper on by one second lets the dialog's own timer add one
        // point, from 60 to 61, with no setProgress call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Loading…61%", text.getText().toString());

        progress.dismiss();
        assertFalse(progress.isShowing());
    }
}
