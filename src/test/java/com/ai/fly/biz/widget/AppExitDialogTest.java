package com.ai.fly.biz.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.ai.fly.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppExitDialogTest {

    /** Each button tells the listener which it is, and the dialog leaves its closing to the listener. */
    @Test
    public void buttonsReportToTheListenerAndLeaveTheDialogOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppExitDialog dialog = new AppExitDialog(activity);
        List<Integer> taps = new ArrayList<>();
        dialog.setBtnClickListener((d, which) -> taps.add(which));
        dialog.show();

        dialog.findViewById(R.id.negativeTv).performClick();
        dialog.findViewById(R.id.positiveTv).performClick();

        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE), taps);
        assertTrue(dialog.isShowing());
        // No ad service is registered, so the ad slot stays empty.
        assertEquals(0, ((android.view.ViewGroup) dialog.findViewById(R.id.adContainerFl)).getChildCount());
    }
}
