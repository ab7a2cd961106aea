/*
 * Robolectric tests of the share target sheets and the ad check dialog. The share test collects
 * the tapped types from both sheets into one list. The ad check test advances the main looper's
 * clock to drive the countdown, once to its end and once after a skip.
 */
package com.ai.fly.biz.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.ai.fly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ShareAndAdCheckDialogTest {

    /**
     * JUnit makes a new test instance for each method, so each test gets a fresh activity from
     * this initializer.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void shareSheetsReportTheTappedTarget() {
        List<Object> picked = new ArrayList<>();
        // The callback is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        FBShareDialog fb = new FBShareDialog(activity, type -> { picked.add(type); return Unit.INSTANCE; });
        fb.show();
        fb.findViewById(R.id.ll_share_reels).performClick();
        // Tapping a target also dismisses the sheet.
        assertFalse(fb.isShowing());
        InsShareDialog ins = new InsShareDialog(activity, type -> { picked.add(type); return Unit.INSTANCE; });
        ins.show();
        ins.findViewById(R.id.ll_share_feed).performClick();
        assertEquals(List.of(FBShareType.REELS, InsShareType.FEED), picked);
    }

    @Test
    public void adCheckCountsDownUnlessSkipped() {
        List<String> calls = new ArrayList<>();
        AdCheckDialog.AdDialogListener listener = new AdCheckDialog.AdDialogListener() {
            @Override
            public void onCountdownFinished() {
                calls.add("finished");
            }

            @Override
            public void onSkipped() {
                calls.add("skipped");
            }
        };
        AdCheckDialog counted = new AdCheckDialog(activity);
        counted.setAdDialogInteractionListener(listener);
        counted.show();
        // Six seconds of fake clock time is enough to finish the countdown and dismiss the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(counted.isShowing());

        AdCheckDialog skipped = new AdCheckDialog(activity);
        skipped.setAdDialogInteractionListener(listener);
        skipped.show();
        // negativeTv is the skip button.
        skipped.findViewById(R.id.negativeTv).performClick();
        // The skip stops the countdown, so it never reports finishing as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Exactly one "finished", from the first dialog, then one "skipped"; the skipped dialog
        // must not also report finishing.
        assertEquals(List.of("finished", "skipped"), calls);
    }
}
