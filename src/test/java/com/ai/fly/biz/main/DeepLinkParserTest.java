/*
 * Checks which intents and URL strings DeepLinkParser accepts as deep links, AppsFlyer links and
 * app links, including a null URL.
 */
package com.ai.fly.biz.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkParserTest {

    @Test
    public void onlyViewIntentsWithTheAppSchemeAreDeepLinks() {
        // Both ACTION_VIEW and the flyapp scheme are needed; an https URL, a MAIN action or
        // missing data each make the check fail.
        assertTrue(DeepLinkParser.isDeepLinkIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("flyapp://home"))));
        assertFalse(DeepLinkParser.isDeepLinkIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://fly.example/home"))));
        assertFalse(DeepLinkParser.isDeepLinkIntent(new Intent(Intent.ACTION_MAIN, Uri.parse("flyapp://home"))));
        assertFalse(DeepLinkParser.isDeepLinkIntent(new Intent(Intent.ACTION_VIEW)));
    }

    @Test
    public void appsFlyerLinksAreNotAppLinks() {
        // A onelink.me host counts as an AppsFlyer link and not as an app link, while a host that
        // only ends in "onelink.me" does not count.
        assertTrue(DeepLinkParser.isAfDeepLink("https://fly.onelink.me/abc?pid=x"));
        assertFalse(DeepLinkParser.isAppLink("https://fly.onelink.me/abc?pid=x"));
        assertTrue(DeepLinkParser.isAppLink("https://fly.example/material?id=1"));
        assertFalse(DeepLinkParser.isAfDeepLink("https://notonelink.me/abc"));
        // A custom-scheme URL and null are not app links either.
        assertFalse(DeepLinkParser.isAppLink("flyapp://home"));
        assertFalse(DeepLinkParser.isAppLink(null));
    }
}
