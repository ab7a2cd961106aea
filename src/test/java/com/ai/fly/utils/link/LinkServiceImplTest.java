/*
 * Checks how a privacy-link answer updates stored preferences. A successful answer with a new
 * version sets the update flag and stores the URL, the same version again leaves the flag alone,
 * and a failed answer stores nothing.
 */
package com.ai.fly.utils.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ai.fly.R;
import com.yy.mobile.util.pref.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkServiceImplTest {

    @Before
    public void clearPrefs() {
        // Clears stored preferences, so each test starts with no saved version, flag or URL.
        SharedPrefUtils.clear();
    }

    /**
     * Wraps a code, version and URL into a LinkRsp and hands it to the manager's save method, as a
     * server answer would be.
     */
    private static void answer(int code, String version, String url) {
        LinkServiceImpl.GetLinkManager.INSTANCE.savePrivacyLink(
                new LinkServiceImpl.LinkRsp(code, new LinkServiceImpl.LinkData(version, url)));
    }

    @Test
    public void aNewPrivacyVersionAsksTheUserAgain() {
        // Code 1 with a version not seen before sets the update flag and stores the URL.
        answer(1, "v1", "https://privacy.example/v1");
        assertTrue(SharedPrefUtils.getBoolean(R.string.pre_key_is_privacy_update));
        assertEquals("https://privacy.example/v1", SharedPrefUtils.getString(R.string.pre_key_privacy_url));

        // The user accepts; the same version again leaves the choice alone.
        SharedPrefUtils.put(R.string.pre_key_is_privacy_update, false);
        answer(1, "v1", "https://privacy.example/v1");
        assertFalse(SharedPrefUtils.getBoolean(R.string.pre_key_is_privacy_update));

        // A newer version asks again and replaces the stored URL.
        answer(1, "v2", "https://privacy.example/v2");
        assertTrue(SharedPrefUtils.getBoolean(R.string.pre_key_is_privacy_update));
        assertEquals("https://privacy.example/v2", SharedPrefUtils.getString(R.string.pre_key_privacy_url));
    }

    @Test
    public void aFailedAnswerChangesNothing() {
        // Code 0 leaves the flag false and the URL unset.
        answer(0, "v1", "https://privacy.example/v1");
        assertFalse(SharedPrefUtils.getBoolean(R.string.pre_key_is_privacy_update));
        assertEquals(null, SharedPrefUtils.getString(R.string.pre_key_privacy_url));
    }
}
