/*
 * Robolectric tests of two pay dialogs, each shown over a bare Activity. The tests click views by
 * id, then check the intent a click started, the dialog's visibility, the text it shows, and the
 * order of listener calls.
 */
package com.ai.fly.biz.material.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ai.fly.R;
import com.ai.fly.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaterialPayDialogsTest {

    /** Unlocking while signed out opens the login screen first; cancel closes the prompt. */
    @Test
    public void proActionAsksForLoginBeforePaying() {
        // setup() drives the activity to resumed, so a dialog can be shown over it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionProDialog dialog = new ActionProDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.payConfirmBtn).performClick();
        // In a fresh Robolectric app no user is signed in, so the confirm click starts
        // LoginActivity instead of paying.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The prompt stays open behind the login screen; only cancel dismisses it.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.payCancelBtn).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The countdown offer shows the struck original price (real price / 0.3) and reports its buttons. */
    @Test
    public void makePayShowsOriginalPriceAndReportsButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // Records callback names in order, so the assertion below catches calls that are extra,
        // missing or in the wrong order.
        MakePayDialog dialog = new MakePayDialog(activity, new PayDialogListener() {
            @Override
            public void onClose() {
                calls.add("close");
            }

            @Override
            public void onContinue() {
                calls.add("continue");
            }

            @Override
            public void onTimeout() {
                calls.add("timeout");
            }
        });
        dialog.show();
        // The struck price is the real price divided by 0.3: 1.50 / 0.3 = 5.00, shown as "$5.00".
        dialog.setUnlockPrice("$1.50");
        assertEquals("$5.00", ((TextView) dialog.findViewById(R.id.tvTotalPrice)).getText().toString());
        // 119000 ms is 119 s, which is 1 minute 59 seconds, shown as "01:59".
        dialog.showRemainTime(119000);
        assertEquals("01:59", ((TextView) dialog.findViewById(R.id.tvTime)).getText().toString());

        dialog.findViewById(R.id.tvContinue).performClick();
        dialog.findViewById(R.id.ivClose).performClick();
        // Runs anything the clicks posted to the main looper before the call list is checked;
        // onTimeout must not appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("continue", "close"), calls);
        assertFalse(dialog.isShowing());
    }
}
