/*
 * Checks the message-center service's launcher badge behaviour against a home launcher whose badge
 * content provider records each count it receives. Setup clears the badge library's cached
 * launcher. It registers a launcher package as the home activity and installs the recording
 * provider under that launcher's settings authority. It then empties the recorded counts and
 * resets the service's environment. Each test drives the A/B flag and red-info pushes and compares
 * the list of counts the launcher was sent, in order.
 */
package com.template.push.msgcenter;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;
import tv.athena.core.axis.Axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgCenterServiceTest {

    /** The launcher's badge provider: keeps each count it is given. */
    public static class LauncherBadges extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates and the test read the same
         * list; nothing resets it on its own, so setUp must clear it before every test.
         */
        static final List<Integer> counts = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Takes the count from the "badgenumber" extra whatever method name is passed, so the
            // list keeps the counts in arrival order.
            counts.add(extras.getInt("badgenumber"));
            return null;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private IMsgCenterService service;

    @Before
    public void setUp() {
        // The badge library caches its chosen launcher and its support check in statics that live
        // across tests; nulling both makes it look up the launcher registered below again.
        ReflectionHelpers.setStaticField(ShortcutBadger.class, "sShortcutBadger", null);
        ReflectionHelpers.setStaticField(ShortcutBadger.class, "sIsBadgeCounterSupported", null);
        Application app = RuntimeEnvironment.getApplication();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.huawei.android.launcher";
        launcher.activityInfo.name = "com.huawei.android.launcher.Launcher";
        // Makes the home intent resolve to this launcher package, which is what the badge library
        // goes by when it picks how to send counts.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);
        // The authority is the launcher package's settings provider, so badge calls for that
        // launcher land in LauncherBadges.
        Robolectric.setupContentProvider(LauncherBadges.class, "com.huawei.android.launcher.settings");
        LauncherBadges.counts.clear();
        service = Axis.Companion.getService(IMsgCenterService.class);
        // Drops state the service keeps between uses, such as a redhot group set up by an earlier
        // test.
        service.cleanEnv();
    }

    @Test
    public void unreadPushPutsTheCountOnTheLauncherBadge() {
        service.setBadgeAbTest(1);
        service.receRedInfoPush(3, true, "");
        // Clearing the badge sends a zero, so the expected list is the pushed 3 followed by 0.
        service.cleanShortcutBadger(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList(3, 0), LauncherBadges.counts);
    }

    @Test
    public void badgeRulesFollowTheAbTestAndTheUnreadCountWins() {
        // Under flag 0, and under flag 1 with a first argument of 0, none of these three pushes
        // reaches the launcher, so the list must still be empty.
        service.setBadgeAbTest(0);
        service.receRedInfoPush(3, true, "");
        service.setBadgeAbTest(1);
        service.receRedInfoPush(0, 5, true, "");
        service.receRedInfoPush(0, false, "");
        assertEquals(Arrays.asList(), LauncherBadges.counts);

        // Under flag 2 these four calls send exactly 3, then 5, then 0; in the first push the
        // first argument 3 takes the badge over the second argument 5.
        service.setBadgeAbTest(2);
        service.receRedInfoPush(3, 5, true, "");
        service.clearShortcutBadgerOPRedhot();
        service.receRedInfoPush(0, 5, true, "");
        service.clearShortcutBadgerOPRedhot();
        assertEquals(Arrays.asList(3, 5, 0), LauncherBadges.counts);
    }

    @Test
    public void redhotGroupIsSetUpOncePerEnvironment() throws RedhotException {
        service.initRedhotGroup();
        // A second set-up in the same environment throws RedhotException; after cleanEnv a set-up
        // succeeds again.
        assertThrows(RedhotException.class, service::initRedhotGroup);
        service.cleanEnv();
        service.initRedhotGroup();
    }
}
