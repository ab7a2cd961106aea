/*
 * Checks the shared widgets under Robolectric. The confirm dialog shows its content, hides what
 * was not asked for, reports the confirm click and closes. The progress dialog appends a percent
 * to its message, and the fake progress dialog advances by itself but ignores lower values. The
 * action bar shows its title and passes back icon clicks to the given listener.
 */
package com.template.util.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.template.util.R;
import com.template.util.widget.progress.BiugoFakeProgressDialog;
import com.template.util.widget.progress.BiugoProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void confirmDialogShowsItsTextAndReportsTheConfirmClick() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        final boolean[] confirmed = {false};
        ConfirmDialog dialog = new ConfirmDialog.Builder()
                .content("Delete the draft?")
                .hideCancel(true)
                .confirmListener(new ConfirmDialog.Builder.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        confirmed[0] = true;
                    }
                })
                .build();
        // The dialog is a fragment. Its view exists only after the main looper runs the show
        // transaction.
        dialog.show(activity);
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getView();
        assertEquals("Delete the draft?", ((TextView) root.findViewById(R.id.tv_content)).getText().toString());
        // No title was set and the cancel button is hidden, and the test expects both the title
        // and the divider to be gone.
        assertEquals(View.GONE, root.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.divider).getVisibility());
        root.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
        // A confirm click calls the listener and also removes the dialog fragment.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void progressDialogWritesThePercentAfterItsMessage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        BiugoProgressDialog dialog = new BiugoProgressDialog(activity);
        // The percent is appended straight after the message, so the trailing space gives "Saving
        // 42%" for progress 42.
        dialog.setMessage("Saving ");
        dialog.show();
        dialog.setProgress(42);
        assertTrue(dialog.isShowing());
        assertEquals("Saving 42%", ((TextView) dialog.getDialog().findViewById(R.id.progress_tv)).getText().toString());
    }

    @Test
    public void fakeProgressClimbsOnItsOwnAndNeverGoesBack() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        BiugoFakeProgressDialog dialog = new BiugoFakeProgressDialog(activity);
        dialog.show();
        // The fake progress runs on main looper time. Advancing 5 s lets it climb with no
        // setProgress call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ProgressBar bar = dialog.getDialog().findViewById(R.id.progress_pb);
        int faked = bar.getProgress();
        assertTrue(faked > 0);
        // 1 is below the faked value, so the bar stays where it was.
        dialog.setProgress(1);
        assertEquals(faked, bar.getProgress());
        // 99 is above the faked value, so the bar takes it.
        dialog.setProgress(99);
        assertEquals(99, bar.getProgress());
        dialog.dismiss();
    }

    @Test
    public void actionBarShowsItsTitleAndBackIcon() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AppActionbar bar = new AppActionbar(activity);
        bar.setTitle("Templates");
        final boolean[] clicked = {false};
        // Setting the left icon adds one child to the left layout and sets the click listener on
        // that layout.
        bar.setLeftIcon(R.drawable.actionbar_return_ic_selector, v -> clicked[0] = true);
        assertEquals("Templates", bar.getTitleTv().getText().toString());
        assertEquals(1, bar.getLeftLayout().getChildCount());
        bar.getLeftLayout().performClick();
        assertTrue(clicked[0]);
    }
}
