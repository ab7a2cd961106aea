/*
 * Checks the two ways a web page is opened through the web view service: from the debug screen's
 * H5 field, and from an application context with no screen. The first test checks the extras on
 * the started intent and then builds the web screen from that intent. The second test checks that
 * a context which is not an activity gets FLAG_ACTIVITY_NEW_TASK.
 */
package com.obdelia.webview;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ai.fly.R;
import com.ai.fly.settings.DebugActivity;
import com.dralavo.webview.JsSupportWebActivity;
import com.obdelia.webview.api.IWebViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import tv.athena.core.axis.Axis;
import webview.types.BitFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewServiceImplTest {

    @Test
    public void theDebugScreensH5PageOpensInTheWebScreen() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        ((EditText) debug.findViewById(R.id.h5UrlEt)).setText("https://example.org/a b");

        // The click handler is called directly instead of through a simulated tap.
        debug.onClick(debug.findViewById(R.id.h5UrlBtn));

        ShadowActivity.IntentForResult started = shadowOf(debug).getNextStartedActivityForResult();
        // A request code of -1 shows that the start awaits no result.
        assertEquals(-1, started.requestCode);
        Intent intent = started.intent;
        assertEquals(JsSupportWebActivity.class.getName(), intent.getComponent().getClassName());
        // The space in the typed address reaches the web screen encoded as %20.
        assertEquals("https://example.org/a%20b", intent.getStringExtra(JsSupportWebActivity.URL_PARAM));
        assertEquals(BitFlags.defaultBits(), intent.getIntExtra("webviewFeature", 1));
        assertTrue(intent.getBooleanExtra("full_screen", false));
        assertEquals("disableRefresh", intent.getStringExtra("disableRefresh"));
        assertFalse(intent.hasExtra("usefeedback"));
        // Building the web screen from this intent checks that it accepts these extras without
        // throwing.
        Robolectric.buildActivity(JsSupportWebActivity.class, intent).setup();
    }

    @Test
    public void withoutAScreenThePageStartsInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        // An Application is not an Activity, and Android needs FLAG_ACTIVITY_NEW_TASK to start an
        // activity from such a context.
        Axis.Companion.getService(IWebViewService.class).toJSSupportedWebView(app, "https://example.org",
                null, 1, false, true, false, false, false, 7, 0, 0);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotEquals(0, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
