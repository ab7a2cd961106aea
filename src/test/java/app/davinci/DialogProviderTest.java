/*
 * Checks that the default alert-dialog helper gives each button its own Kotlin lambda, and that it
 * shows nothing once its activity is finishing. Robolectric builds a real AppCompat activity, and
 * the test takes the dialog from the shadow dialog registry, so it needs no handle from the
 * helper.
 */
package app.davinci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogProviderTest {

    @Test
    public void alertDialogHandsEachButtonToItsListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // AppCompat dialogs need an AppCompat theme, so the theme is set before any dialog is
        // built.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        List<String> clicks = new ArrayList<>();
        DialogProvider.DialogProviderDefaults.showAlertDialog(null, activity, "t", "m", "ok",
                (dialog, which) -> { clicks.add("ok " + which); return Unit.INSTANCE; },
                "no", (dialog, which) -> { clicks.add("no " + which); return Unit.INSTANCE; }, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A button click is delivered through a main-looper message, so the looper is drained
        // before the list is read; the lambda receives the button constant, BUTTON_POSITIVE, as
        // which.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("ok " + DialogInterface.BUTTON_POSITIVE), clicks);

        activity.finish();
        // Clearing the registry means a null latest dialog proves the second call built no dialog,
        // not just that the earlier one was dismissed.
        ShadowDialog.reset();
        DialogProvider.DialogProviderDefaults.showAlertDialog(null, activity, null, "m", "ok",
                (d, w) -> Unit.INSTANCE, null, null, null);
        Dialog none = ShadowDialog.getLatestDialog();
        assertNull(none);
    }
}
