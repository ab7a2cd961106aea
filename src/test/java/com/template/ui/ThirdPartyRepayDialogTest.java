package com.template.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.template.util.R;
import com.template.util.widget.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyRepayDialogTest {

    @Test
    public void theRepayDialogAsksAgainAndStaysWithoutABillingService() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        new ThirdPartyRepayDialog().showDialog(activity, "Payment failed");
        shadowOf(Looper.getMainLooper()).idle();

        ConfirmDialog dialog = (ConfirmDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("confirm_dialog");
        View root = dialog.getView();
        assertEquals("Payment failed", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(com.yy.thirdpartybilling.R.string.repay),
                ((TextView) root.findViewById(R.id.tv_confirm)).getText().toString());

        // No billing proxy is registered, so the screen is not closed.
        root.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }
}
