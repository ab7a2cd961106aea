/*
 * These tests drive the settings area under Robolectric. They reach the settings screen from the
 * user tab of the main screen, then check that it measures and clears the cache, opens its
 * feedback, permission and debug screens, and shows its debug row only after a passphrase. They
 * also check the feedback form's input rules and its failed submit, and the log-file time filter.
 * Waits on background work follow one pattern: sleep briefly, idle the main looper, and stop after
 * 200 rounds or once the expected state shows. Before each test, the static cache folder array of
 * CacheCleanHelper is pointed at the current test application.
 */
package com.ai.fly.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ai.fly.biz.main.MainActivity;
import com.ai.fly.settings.local.LocalSettingActivity;
import com.dralavo.commonutil.util.AppCacheFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.toast2.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import tv.athena.core.axis.Axis;
import tv.athena.klog.api.ILogService;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The settings screen fixes its cache folders once, in the application of the first test that opens it: here, this test's. */
    @Before
    public void cacheFoldersOfThisApplication() throws Exception {
        // The array is read by reflection from a static field. Its entries are replaced in place,
        // so anything already holding the array sees the new folders.
        Field field = CacheCleanHelper.class.getDeclaredField("cacheDirs");
        field.setAccessible(true);
        File[] dirs = (File[]) field.get(null);
        for (int i = 0; i < dirs.length; i++) {
            // Each entry keeps its folder name and is resolved again through
            // AppCacheFileUtil.getCacheDir, which makes it point under this test's application.
            dirs[i] = AppCacheFileUtil.getCacheDir(dirs[i].getName());
        }
    }

    /**
     * Runs every task queued on the main looper, so posted UI updates and click results land
     * before the next assert.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the text shows, while the helper's background task runs. */
    private static void awaitText(TextView view, String text) throws InterruptedException {
        // Polls up to 200 times with a 10 ms sleep each, about two seconds in all, and stops early
        // once the text matches. If it never matches, the assert below reports the last text seen.
        for (int i = 0; i < 200 && !text.equals(view.getText().toString()); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(text, view.getText().toString());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none. It finds the dialog's input field, which is reached here by no id.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Builds MainActivity, finds the user tab fragment by MainActivity.TAG_ME and clicks its
     * settings button. It checks that the recorded start intent targets SettingActivity, then
     * builds the settings activity from that same intent, so the screen gets whatever extras the
     * user page put in.
     */
    private static SettingActivity settingsFromUserPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View me = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_ME).requireView();
        me.findViewById(com.ai.fly.user.R.id.mBtnSettingIv).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        idle();
        return settings;
    }

    /**
     * Robolectric records started activities instead of launching them. Returning the next
     * recorded intent lets the caller check where a tap leads.
     */
    private static Intent tap(SettingActivity settings, int id) {
        settings.findViewById(id).performClick();
        idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void userPageOpensSettingsThatClearsTheCacheAndOpensItsScreens() throws Exception {
        // The cache folders are fixed when the settings screen first measures them.
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the file is written and before the settings screen opens and measures the
        // cache folders.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Writes a 2048-byte file into the "temp" cache folder. 2048 / 1024 gives 2.00, which the
        // size label shows as "2.00K".
        File cached = new File(AppCacheFileUtil.getCacheDir("temp"), "a.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = settingsFromUserPage();
        TextView size = settings.findViewById(R.id.mCacheSizeTv);
        awaitText(size, "2.00K");
        // The clear row first asks for confirmation. Its positive button starts the clear, after
        // which the label reads "0M" and the file is gone.
        settings.findViewById(R.id.mClearCacheLayout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitText(size, "0M");
        assertFalse(cached.exists());
        // With nothing left, a second tap says so instead of asking again.
        settings.findViewById(R.id.mClearCacheLayout).performClick();
        assertEquals(settings.getString(R.string.setting_no_cache_tips), ShadowToast.getTextOfLatestToast());
        Intent feedback = tap(settings, R.id.mFeedbackLayout);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The settings screen marks the feedback screen it opens with the "from" extra set to 1.
        assertEquals(1, feedback.getIntExtra("from", 0));
        assertEquals(AuthorityManagementActivity.class.getName(),
                tap(settings, R.id.mAuthorityLayout).getComponent().getClassName());
        // Builds the permission screen on its own and taps the camera row. No assert follows, so
        // this only checks that the tap runs without throwing.
        Robolectric.buildActivity(AuthorityManagementActivity.class).setup().get()
                .findViewById(R.id.cameraLL).performClick();
        // The debug row shows only after the passphrase; the 20th tap on the logo asks for it.
        View debugRow = settings.findViewById(R.id.mDebugLayout);
        assertEquals(View.GONE, debugRow.getVisibility());
        // Nineteen taps do nothing visible. The twentieth brings up the passphrase dialog read
        // just below.
        for (int i = 0; i < 20; i++) {
            settings.findViewById(R.id.mLogoIv).performClick();
        }
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Types the passphrase into the dialog's first input. The positive button then makes the
        // hidden debug row visible.
        firstEditText(prompt.getWindow().getDecorView()).setText("happy@vfly");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.VISIBLE, debugRow.getVisibility());
        Intent debug = tap(settings, R.id.mDebugLayout);
        assertEquals(DebugActivity.class.getName(), debug.getComponent().getClassName());

        DebugActivity debugScreen = Robolectric.buildActivity(DebugActivity.class, debug).setup().get();
        // Calls the screen's onClick directly with the country row instead of clicking the view.
        debugScreen.onClick(debugScreen.findViewById(R.id.mDebugCountryLayout));
        Intent country = shadowOf(debugScreen).getNextStartedActivity();
        assertEquals(LocalSettingActivity.class.getName(), country.getComponent().getClassName());
        // Only builds the local settings screen from the recorded intent, checking that it sets up
        // without throwing.
        Robolectric.buildActivity(LocalSettingActivity.class, country).setup();
    }

    @Test
    public void feedbackFormChecksItsEntryAndReportsAFailedSubmit() throws InterruptedException {
        // With "from" set to 2 and no other extra, the form finishes itself during setup.
        Intent noMaterial = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("from", 2);
        assertTrue(Robolectric.buildActivity(FeedbackActivity.class, noMaterial).setup().get().isFinishing());

        Intent fromSettings = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("from", 1);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, fromSettings).setup().get();
        // Submit starts disabled and stays disabled for text of only spaces. Any non-blank text
        // enables it.
        assertFalse(feedback.submitTv.isEnabled());
        feedback.contentEt.setText("  ");
        assertFalse(feedback.submitTv.isEnabled());
        feedback.contentEt.setText("crash on export");
        assertTrue(feedback.submitTv.isEnabled());
        feedback.problemLayout.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the fourth row of the problem picker (position 3), which sets the type to 9 and
        // the label to "Other".
        picker.getListView().performItemClick(null, 3, 3);
        assertEquals(9, feedback.feedbackType);
        assertEquals("Other", feedback.problemTv.getText().toString());
        // No server answers here: the failure is told and the form stays open.
        if (ToastHelper.messageView != null) {
            ToastHelper.messageView.setText("");
        }
        feedback.submitTv.performClick();
        // Polls up to 200 rounds of 10 ms until ToastHelper's message view exists and holds text.
        for (int i = 0; i < 200 && (ToastHelper.messageView == null || ToastHelper.messageView.length() == 0); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(feedback.isFinishing());
        // With no server answering, the error message is formatted with a code of -1.
        assertEquals(feedback.getString(R.string.fb_toast_http_error2, -1), ToastHelper.messageView.getText().toString());
    }

    @Test
    public void logFilterKeepsTheFilesStampedInsideTheRange() throws IOException {
        // The log folder comes from the ILogService registered with Axis and is created if it does
        // not exist.
        File dir = new File(Axis.Companion.getService(ILogService.class).getLogDirectory());
        dir.mkdirs();
        // Names carry a stamp down to the hour or the minute. Against the range 10:00 to 11:00,
        // the 09:59 and 11:01 files fall outside, while the hour-only 10 file and the 10:30 file
        // fall inside.
        for (String name : Arrays.asList("klog_2026_03_01_09_59.txt", "klog_2026_03_01_10.txt",
                "klog_2026_03_01_10_30.txt", "klog_2026_03_01_11_01.txt")) {
            assertTrue(new File(dir, name).createNewFile());
        }
        // The result keeps the files in name order, as the next assert expects.
        List<File> files = LogFileFilterKt.filterLogFiles("2026-03-01 10:00", "2026-03-01 11:00");
        assertEquals(Arrays.asList("klog_2026_03_01_10.txt", "klog_2026_03_01_10_30.txt"),
                Arrays.asList(files.get(0).getName(), files.get(1).getName()));
        assertEquals(2, files.size());
        // Empty range strings return null, not an empty list.
        assertEquals(null, LogFileFilterKt.filterLogFiles("", ""));
    }
}
