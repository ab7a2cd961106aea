package com.obdelia.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dralavo.webview.JsSupportWebActivity;
import com.obdelia.webview.api.IWebViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import tv.athena.core.axis.Axis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewServiceImplTest {

    @Test
    public void thePageOpensInTheWebScreenWithItsOptions() {
        IWebViewService service = Axis.Companion.getService(IWebViewService.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        service.toJSSupportedWebView(activity, "https://example.org/a b", "Help", 3, true, false,
                true, false, false, 7, 1, 0);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        Intent intent = started.intent;
        assertEquals(JsSupportWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.org/a%20b", intent.getStringExtra(JsSupportWebActivity.URL_PARAM));
        assertEquals("Help", intent.getStringExtra("webtitle"));
        assertEquals(3, intent.getIntExtra("webviewFeature", 1));
        assertTrue(intent.getBooleanExtra("full_screen", false));
        assertEquals("disableRefresh", intent.getStringExtra("disableRefresh"));
        assertFalse(intent.hasExtra("usefeedback"));
    }

    @Test
    public void withoutAScreenThePageStartsInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        Axis.Companion.getService(IWebViewService.class).toJSSupportedWebView(app, "https://example.org",
                null, 1, false, true, false, false, false, 7, 0, 0);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
