/*
 * Checks that LINE is started only after the user confirms in a dialog. With no LINE package,
 * startLineClient shows no dialog. Once the package is installed with just a launcher activity,
 * sharing text fails because there is no chat screen. startLineClient then shows the dialog, and
 * nothing starts until OK is clicked. The click dismisses the dialog and launches LINE's package.
 */
package com.template.util.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.template.util.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class LineShareTest {
    private static final String LINE = "jp.naver.line.android";

    @Test
    public void lineOpensOnlyAfterTheDialogsOkAndNoShareStartsWithoutItsChatScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineShare.startLineClient(activity);
        // The package is not installed yet, so no dialog may appear.
        assertNull(ShadowDialog.getLatestDialog());

        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = LINE;
        packages.installPackage(info);
        // Only a MAIN/LAUNCHER activity is registered, and no screen that could take shared text.
        ComponentName main = new ComponentName(LINE, LINE + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);
        // With no chat screen to receive the text, the share reports false.
        assertFalse(LineShare.shareTextToLine(activity, "Hi", "L"));

        LineShare.startLineClient(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is still waiting, so no activity may be started before OK.
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(LINE, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }
}
