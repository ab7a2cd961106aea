/*
 * Robolectric tests of PriorityDialog.showByPriority on one activity's FragmentManager. A
 * lower-priority dialog stays out while a higher one is shown. A dialog is not added under a tag
 * already held by another dialog or by a plain fragment. Once the higher dialog is dismissed, a
 * new call shows the lower one. executePendingTransactions follows each call so that isAdded
 * reflects the outcome at once.
 */
package com.template.edit.videoeditor.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.modules.edit.core.priority.DialogPriority;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PriorityDialogTest {

    /**
     * Test subclass whose priority is fixed at construction. The public no-argument constructor,
     * required for fragments, gives priority 0.
     */
    public static class RankedDialog extends PriorityDialog {
        private final DialogPriority priority;

        public RankedDialog() {
            this(new DialogPriority(0));
        }

        RankedDialog(DialogPriority priority) {
            this.priority = priority;
        }

        @Override
        public DialogPriority getPriority() {
            return priority;
        }
    }

    @Test
    public void lowerDialogWaitsWhileAHigherOneShows() {
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        RankedDialog high = new RankedDialog(new DialogPriority(2));
        RankedDialog low = new RankedDialog(new DialogPriority(1));

        high.showByPriority(fm, "high");
        fm.executePendingTransactions();
        low.showByPriority(fm, "low");
        fm.executePendingTransactions();
        assertTrue(high.isAdded());
        // Priority 2 outranks 1, so the low dialog is not added while the high one is showing.
        assertFalse(low.isAdded());

        // a second dialog under a tag already shown is not added again
        RankedDialog again = new RankedDialog(new DialogPriority(2));
        // The tag "high" is already in use, so this dialog stays out even though its priority
        // equals that of the dialog showing.
        again.showByPriority(fm, "high");
        fm.executePendingTransactions();
        assertFalse(again.isAdded());

        high.dismiss();
        fm.executePendingTransactions();
        ShadowLooper.idleMainLooper();
        // After the dismiss and a looper idle, the low dialog is shown by a fresh showByPriority
        // call.
        low.showByPriority(fm, "low");
        fm.executePendingTransactions();
        assertTrue(low.isAdded());
        // Dismissed so that no dialog is left showing when the test ends.
        low.dismissAllowingStateLoss();
        fm.executePendingTransactions();
    }

    @Test
    public void aTagHeldByAnotherFragmentKeepsTheDialogOut() {
        FragmentManager fm = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        // A plain fragment takes the tag first, and the test checks that this alone keeps the
        // dialog out.
        fm.beginTransaction().add(new Fragment(), "shared").commitNow();

        RankedDialog dialog = new RankedDialog();
        dialog.showByPriority(fm, "shared");
        fm.executePendingTransactions();
        assertFalse(dialog.isAdded());
    }
}
