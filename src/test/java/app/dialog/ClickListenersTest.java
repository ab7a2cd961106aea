/*
 * Exercises three dialog button listeners and checks whether a click closes the dialog and which
 * callbacks run. Each listener is pointed at a DialogHelper whose Android dialog is already
 * showing, through its public dialog field. The field must be set before onClick, which the test
 * calls directly with a null view.
 */
package app.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ClickListenersTest {
    private final List<String> heard = new ArrayList<>();

    /**
     * Wraps a plain Dialog shown on the application context, so each case starts from an open
     * dialog.
     */
    private DialogHelper shownDialog() {
        DialogHelper helper = new DialogHelper();
        helper.dialog = new Dialog(RuntimeEnvironment.getApplication());
        helper.dialog.show();
        return helper;
    }

    @Test
    public void theButtonsCloseTheDialogAndTellTheirCallback() {
        DismissAcceptClickListener guarded = new DismissAcceptClickListener();
        guarded.dialog = shownDialog();
        guarded.onClick(null);
        // without a callback the guarded button leaves the dialog open
        assertTrue(guarded.dialog.dialog.isShowing());

        UncheckedDismissCancelClickListener unchecked = new UncheckedDismissCancelClickListener();
        unchecked.dialog = shownDialog();
        unchecked.onClick(null);
        assertFalse(unchecked.dialog.dialog.isShowing());

        CancelAcceptClickListener cancelAccept = new CancelAcceptClickListener();
        cancelAccept.dialog = shownDialog();
        cancelAccept.dialog.dialog.setOnCancelListener(d -> heard.add("cancel"));
        cancelAccept.listener = () -> heard.add("confirm");
        cancelAccept.onClick(null);
        // Dialog delivers its cancel listener by message, so the main looper is drained before the
        // asserts; both the confirm callback and the cancel listener must have run.
        ShadowLooper.idleMainLooper();
        assertFalse(cancelAccept.dialog.dialog.isShowing());
        assertTrue(heard.contains("confirm"));
        assertTrue(heard.contains("cancel"));
    }
}
