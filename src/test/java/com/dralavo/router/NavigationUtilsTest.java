/*
 * Checks under Robolectric how NavigationUtils recognises router links and where its jumps lead.
 * The activity each jump starts is read from the application's shadow.
 */
package com.dralavo.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.dralavo.webview.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationUtilsTest {

    @Test
    public void onlyTheRouterAndWebHostsOfTheirSchemesAreRouterLinks() {
        Context context = RuntimeEnvironment.getApplication();
        // A mixed-case scheme and host still count, biugo counts only with the web host, and empty
        // input is rejected.
        assertTrue(NavigationUtils.INSTANCE.isARouterScheme(context, "ARouter://Router.Host.Example/a/b"));
        assertTrue(NavigationUtils.INSTANCE.isARouterScheme(context, "biugo://web.host.example/x"));
        assertFalse(NavigationUtils.INSTANCE.isARouterScheme(context, "biugo://router.host.example/x"));
        assertFalse(NavigationUtils.INSTANCE.isARouterScheme(context, ""));
    }

    @Test
    public void malformedOrQuerylessJumpsOpenNothingAndDoNotThrow() {
        // Neither the string with spaces nor the path /a/b starts an activity, and neither call
        // throws.
        NavigationUtils.INSTANCE.jump("bad uri with spaces");
        NavigationUtils.INSTANCE.jump("/a/b");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRouteOpensWithOrWithoutAQueryAndAValueKeepsItsEquals() {
        // A route without a query still opens the web activity.
        NavigationUtils.INSTANCE.jump("/web/interweb");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), opened.getComponent().getClassName());

        NavigationUtils.INSTANCE.jump("/web/interweb?url=https://h.test/p?a=1&title=T");
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The url value keeps its own ?a=1 and stops before &title=T.
        assertEquals("https://h.test/p?a=1", opened.getStringExtra("url"));
    }
}
