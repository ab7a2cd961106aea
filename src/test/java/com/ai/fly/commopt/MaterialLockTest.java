/*
 * Drives two kinds of material lock from the user side. In the rating lock test, a pre-placed
 * package file and a stub face-model service let the edit screen open straight away. Submitting
 * then shows a rating prompt, and its positive button opens the store and unlocks that template
 * only. In the install lock test, the lock dialog opens the info's url or the package's store page
 * and reports each button. The lock clears once the package is installed. Prefs are cleared before
 * each test, and the stub service is removed after it.
 */
package com.ai.fly.commopt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ai.fly.R;
import com.ai.fly.biz.material.edit.MaterialEditActivity;
import com.ai.fly.commopt.bean.AppInstallLockInfo;
import com.ai.fly.material.edit.MaterialEditService;
import com.ai.fly.utils.MaterialUtils;
import com.bi.basesdk.pojo.MaterialItem;
import com.bi.basesdk.pojo.MaterialLockRequiredInfo;
import com.dralavo.venus.VenusResourceService;
import com.dralavo.commonutil.util.AppCacheFileUtil;
import com.template.util.pref.SharedPrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisCenter;
import tv.athena.core.axis.AxisTestServices;

/** The material locks that another app's install or a rating opens, as the edit page asks for them. */
@RunWith(RobolectricTestRunner.class)
public class MaterialLockTest {

    @Before
    public void clearPrefs() {
        // Unlock records persist in shared prefs, so clearing them stops one test's unlock from
        // leaking into the next.
        SharedPrefUtils.clear();
    }

    @After
    public void forgetModels() {
        // Removes the stub registered during the rating test, so later tests do not resolve it.
        AxisCenter.Companion.removeAxisPoint(VenusResourceService.class);
    }

    /** Making a template with the comment lock asks for a rating; going to rate it opens the lock. */
    @Test
    public void rateInTheStoreOpensTheCommentLock() throws Exception {
        MaterialItem item = new MaterialItem();
        item.biId = "rated";
        item.biCateType = "local_sdk_video";
        // The comment (rating) lock requirement; the package and face-model stubs below only
        // remove the waits before making.
        item.biRequired = 4;
        item.videoSource = "http://localhost/rated.zip";
        // The template's package is already downloaded, so making is not waiting for it.
        File zip = new File(AppCacheFileUtil.getCacheDir(".localVideo"), "0_rated/rated.zip");
        zip.getParentFile().mkdirs();
        // createNewFile returns false when the file already exists, so the existence check accepts
        // a file left over from an earlier run.
        assertTrue(zip.createNewFile() || zip.exists());
        // And so are its face models.
        AxisTestServices.put(VenusResourceService.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{VenusResourceService.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? true : null));

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // start launches the edit screen from home; the intent it starts is captured and used to
        // build that screen.
        Axis.Companion.getService(MaterialEditService.class).start(home, item);
        Intent intent = shadowOf(home).getNextStartedActivity();
        MaterialEditActivity screen = Robolectric.buildActivity(MaterialEditActivity.class, intent).setup().get();
        // Waits up to about 2 s, in 20 ms steps with the main looper idled, for the edit fragment
        // to be attached.
        for (int i = 0; i < 100 && screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Submitting a locked template shows the rating prompt instead of making.
        screen.findViewById(R.id.submit_view).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(MaterialUtils.isCommentUnlocked(item));

        // The positive button opens this app's own store page and records the comment unlock for
        // the item.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + screen.getPackageName(),
                shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(MaterialUtils.isCommentUnlocked(item));
        // The lock is the template's own.
        MaterialItem other = new MaterialItem();
        other.biId = "other";
        assertFalse(MaterialUtils.isCommentUnlocked(other));
    }

    /** The install lock opens once the app is there; its dialog installs from the info's url and tells the page. */
    @Test
    public void theInstallLockOpensOnceTheAppIsInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialItem item = new MaterialItem();
        item.biId = "installed";
        // The app-install lock requirement; the package to look for comes from biRequiredExt.
        item.biRequired = 0x10;
        item.biRequiredExt = new MaterialLockRequiredInfo();
        item.biRequiredExt.packageName = "com.example.other";
        assertFalse(MaterialUtils.isAppInstallUnlocked(activity, item));

        List<Integer> clicks = new ArrayList<>();
        // The fifth argument is the install url and the last is the package name.
        AppInstallLockInfo info = new AppInstallLockInfo("Other", null, "Get Other", "Install Other to use this",
                "https://example.com/other", "com.example.other");
        // Collects the button each dialog reports, in order.
        Axis.Companion.getService(CommOptExtService.class).showAppInstallLockDialog(activity, info, (d, which) -> clicks.add(which));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Install Other to use this", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With a url present, the positive button opens that url.
        assertEquals("https://example.com/other", shadowOf(activity).getNextStartedActivity().getDataString());

        // Without a url it opens the package's store page.
        Axis.Companion.getService(CommOptExtService.class).showAppInstallLockDialog(activity,
                new AppInstallLockInfo("Other", null, null, null, null, "com.example.other"), (d, which) -> clicks.add(which));
        // Rebinds to the second dialog, the one built without a url, whose positive button opens
        // the package's store page.
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.example.other", shadowOf(activity).getNextStartedActivity().getDataString());
        // The third dialog is dismissed with its negative button, which is reported too.
        Axis.Companion.getService(CommOptExtService.class).showAppInstallLockDialog(activity, info, (d, which) -> clicks.add(which));
        (ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Every dialog reports its button, positive or negative.
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);

        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        // Once the package is installed, the same item counts as unlocked.
        shadowOf(activity.getPackageManager()).installPackage(other);
        assertTrue(MaterialUtils.isAppInstallUnlocked(activity, item));
    }
}
