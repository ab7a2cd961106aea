/*
 * Shows the repay dialog on a bare FragmentActivity and checks the dialog's content. Its title
 * must show the given message and its confirm button the repay string. Tapping confirm must start
 * SubcriptionActivity and finish the host activity.
 */
package com.template.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.template.util.R;
import com.template.util.widget.ConfirmDialog;
import com.video.proxy.ui.SubcriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyRepayDialogTest {

    @Test
    public void theRepayDialogAsksAgainAndOpensTheSubscriptionScreen() {
        // A plain FragmentActivity is enough as host, because the dialog only needs its fragment
        // manager.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        new ThirdPartyRepayDialog().showDialog(activity, "Payment failed");
        // Draining the main looper lets the posted fragment transaction run, so the dialog can
        // then be found under its tag.
        shadowOf(Looper.getMainLooper()).idle();

        ConfirmDialog dialog = (ConfirmDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("confirm_dialog");
        View root = dialog.getView();
        assertEquals("Payment failed", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(com.yy.thirdpartybilling.R.string.repay),
                ((TextView) root.findViewById(R.id.tv_confirm)).getText().toString());

        // The billing proxy opens the subscription screen in its place.
        root.findViewById(R.id.tv_confirm).performClick();
        // Runs what the click posted before the next started intent is read from the activity's
        // shadow.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SubcriptionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Launching the subscription screen also finishes the activity that hosted the dialog.
        assertTrue(activity.isFinishing());
    }
}
