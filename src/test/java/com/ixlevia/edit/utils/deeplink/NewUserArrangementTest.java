/*
 * Checks that an app-open attribution from a share page, identified by its pid and carrying an
 * encoded inner URL, becomes a confirmed action that waits until a listener is set. The action is
 * then handed over once and the media source name reads the pid. An attribution from another media
 * source returns false and leaves no action behind.
 */
package com.ixlevia.edit.utils.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Base64;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NewUserArrangementTest {

    // The arrangement lives once a process; the main screens of earlier tests have fed it.
    @Before
    public void freshProcess() {
        // The static fields are found by name, so renaming any of them breaks this reset.
        for (String flag : new String[] {"isGoogleDeepLinkSet", "isFacebookDeepLinkSet",
                "isAppsFlyerConversionDataSet", "hasGoogleDeepLinkJump", "hasFacebookDeepLinkJump",
                "isActionConfirm"}) {
            ReflectionHelpers.setStaticField(NewUserArrangement.class, flag, false);
        }
        for (String value : new String[] {"googleDeepLink", "facebookDeepLinkUrl",
                "appsFlyerConversionData", "appsFlyerHoliShareInnerUrl", "listener"}) {
            ReflectionHelpers.setStaticField(NewUserArrangement.class, value, null);
        }
        // These two are reset to fixed values, not to null or false.
        ReflectionHelpers.setStaticField(NewUserArrangement.class, "mediaSource", "unknown");
        ReflectionHelpers.setStaticField(NewUserArrangement.class, "action", NewUserArrangement.Action.NOT_READY);
    }

    @Test
    public void holiShareAttributionIsKeptUntilAListenerTakesIt() throws Exception {
        NewUserArrangement arrangement = NewUserArrangement.INSTANCE;
        Map<String, String> other = new HashMap<>();
        other.put("media_source", "googleadwords_int");
        // An attribution from any other media source returns false, and the listener below sees no
        // action from it.
        assertFalse(arrangement.onAppOpenAttribution(other));

        // The inner URL is encoded twice: URL-encoded, then Base64 without line breaks.
        String inner = URLEncoder.encode("vfly://fly.ai.com/material/edit?bi_id=7", "utf-8");
        Map<String, String> holi = new HashMap<>();
        holi.put("pid", "VFlyWebShareHoli");
        holi.put("inner_url", Base64.encodeToString(inner.getBytes(), Base64.NO_WRAP));
        // No listener yet: the action is confirmed and waits.
        assertFalse(arrangement.onAppOpenAttribution(holi));

        List<NewUserArrangement.Action> taken = new ArrayList<>();
        // The second listener gets nothing more, so the waiting action is handed over only once.
        arrangement.setActionListener(taken::add);
        arrangement.setActionListener(taken::add);
        assertEquals(List.of(NewUserArrangement.Action.HOLI_SHARE_DEEP_LINK), taken);
        // After a share attribution the media source name is the pid.
        assertEquals("VFlyWebShareHoli", arrangement.getMediaSourceName());
        // Clearing the static listener keeps this test's list out of later tests.
        arrangement.setActionListener(null);
    }
}
