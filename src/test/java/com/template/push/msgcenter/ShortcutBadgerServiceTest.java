/*
 * Checks that the badge service is reachable through Axis and that it reports whether a count was
 * applied. It returns false for a null context or when no home launcher resolves, and true once a
 * launcher package is registered for the home intent. Setup resets the badge library's cached
 * launcher statics so each test resolves its own launcher.
 */
package com.template.push.msgcenter;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import me.leolin.shortcutbadger.ShortcutBadger;
import tv.athena.core.axis.Axis;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortcutBadgerServiceTest {

    @Before
    public void setUp() {
        // the badge library keeps the launcher it found for the whole process
        ReflectionHelpers.setStaticField(ShortcutBadger.class, "sShortcutBadger", null);
        ReflectionHelpers.setStaticField(ShortcutBadger.class, "sIsBadgeCounterSupported", null);
    }

    @Test
    public void badgeServiceIsFoundAndRefusesWithoutALauncherOrContext() {
        Application app = RuntimeEnvironment.getApplication();
        IShortcutBadgerService service = Axis.Companion.getService(IShortcutBadgerService.class);
        // The calls below rely on Axis handing back the ShortcutBadgerService implementation.
        assertTrue(service instanceof ShortcutBadgerService);

        // A null context gives false rather than an exception.
        assertFalse(service.applyShortcutBadgerNumber(null, 3, false));
        // no home screen is installed here, so no launcher takes the count
        assertFalse(service.applyShortcutBadgerNumber(app, -2, true));
        // initBradge has to complete even when no home launcher is present.
        service.initBradge(app);
    }

    @Test
    public void launcherWithBadgesTakesTheCount() {
        Application app = RuntimeEnvironment.getApplication();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.huawei.android.launcher";
        launcher.activityInfo.name = "com.huawei.android.launcher.Launcher";
        // Only the home-intent resolution is added here; no badge provider is installed, yet the
        // count 4 is reported as applied.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);

        assertTrue(new ShortcutBadgerService().applyShortcutBadgerNumber(app, 4, false));
    }
}
