/*
 * Tests how RouterHelper rewrites a web link's action parameter into an in-app route, and which
 * inputs RouterHelper and SchemeHandler decline.
 */
package com.dralavo.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouterHelperTest {

    @Test
    public void actionBecomesAnInAppRouteCarryingTheOtherParameters() {
        Uri uri = RouterHelper.buildInternalUri("https://share.example/open?action=material/detail&id=42&action2=x");
        assertEquals("vfly", uri.getScheme());
        assertEquals("fly.ai.com", uri.getHost());
        assertEquals("/material/detail", uri.getPath());
        assertEquals("42", uri.getQueryParameter("id"));
        assertNull(uri.getQueryParameter("action"));
    }

    @Test
    public void webRoutesCarryTheWholeUrl() {
        String url = "https://share.example/open?action=web/interweb&page=2";
        // For a web route the whole original link goes into url, and its other parameters, such as
        // page, are not copied.
        Uri uri = RouterHelper.buildInternalUri(url);
        assertEquals("/web/interweb", uri.getPath());
        assertEquals(url, uri.getQueryParameter("url"));
        assertNull(uri.getQueryParameter("page"));
    }

    @Test
    public void urlsWithoutSchemeOrHostAreNotRouted() {
        assertNull(RouterHelper.buildInternalUri("no-scheme-here"));
        assertFalse(RouterHelper.handleUrl(RuntimeEnvironment.getApplication(), "/just/a/path"));
    }

    @Test
    public void anotherAppsSchemeWithNoAppToOpenItIsLeftToTheRouter() {
        // Under Robolectric no app resolves either link, so both are declined.
        assertFalse(SchemeHandler.handle(RuntimeEnvironment.getApplication(), "market://details?id=x"));
        assertFalse(SchemeHandler.handle(RuntimeEnvironment.getApplication(), "https://example.com"));
    }
}
