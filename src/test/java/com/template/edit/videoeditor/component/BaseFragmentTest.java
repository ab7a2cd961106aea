/*
 * Robolectric test of BaseFragment's loading dialog. Each showLoading call replaces the held
 * VeLoadingDialog with a new one whose cancelable flag matches the argument, and removing the
 * fragment sets the field back to null. The main looper is idled after each show so that the
 * dialog's own fragment transaction runs before its state is read.
 */
package com.template.edit.videoeditor.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.template.edit.videoeditor.dialog.VeLoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void eachShowReplacesTheLoadingDialogAndLeavingTheFragmentDismissesIt() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        BaseFragment fragment = new BaseFragment();
        // The fragment is added by tag with no container, so it has no view of its own; the dialog
        // is shown through its fragment manager.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "base").commitNow();

        fragment.showLoading(false);
        shadowOf(Looper.getMainLooper()).idle();
        VeLoadingDialog first = fragment.loadingDialog;
        assertFalse(first.isCancelable());
        fragment.showLoading(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, fragment.loadingDialog);
        assertTrue(fragment.loadingDialog.isCancelable());
        assertTrue(fragment.loadingDialog.getDialog().isShowing());

        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // remove with commitNow runs the fragment's teardown synchronously, and that teardown is
        // where loadingDialog is cleared.
        assertNull(fragment.loadingDialog);
    }
}
