/*
 * Checks that the share platform order survives a restart. The test installs two packages and
 * records one share. It then wipes the in-memory state so the order has to be read back from the
 * preferences, and compares both the full history list and a reordered subset with fixed lists.
 */
package com.template.util.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareAccessHistoryTest {

    @Before
    public void setUp() {
        // The history is a static singleton, so each test first empties it so no order left by
        // another test leaks in.
        ShareAccessHistory.INSTANCE.clear();
        // Clearing the init flag and swapping in an empty order list makes the next read load the
        // order again, as on a fresh start.
        ShareAccessHistory.sInited = false;
        ShareAccessHistory.historyOrderList = new ArrayList<>();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void lastSharedPlatformComesFirstAfterARestartAndUninstalledAppsGoLast() {
        install(ShareAccessHistory.PKG_NAME_FACEBOOK);
        install(ShareAccessHistory.PKG_NAME_INSTAGRAM);

        ShareAccessHistory.INSTANCE.updateHistory(PlatformDef.Instagram);
        // A new start reads the order back from the preferences.
        ShareAccessHistory.sInited = false;
        ShareAccessHistory.historyOrderList = new ArrayList<>();

        // Instagram moves to the front. The test expects Facebook, WhatsApp and Messanger to
        // follow in that order, although only Facebook of those was installed here.
        assertEquals(Arrays.asList(PlatformDef.Instagram, PlatformDef.Facebook, PlatformDef.WhatsApp,
                PlatformDef.Messanger), ShareAccessHistory.INSTANCE.getHistoryList());
        // Line has no installed package in this test, so it is expected after the installed
        // Instagram even though the input listed it first.
        assertEquals(Arrays.asList(PlatformDef.Instagram, PlatformDef.Line),
                ShareAccessHistory.INSTANCE.getOrderList(Arrays.asList(PlatformDef.Line, PlatformDef.Instagram)));
    }
}
