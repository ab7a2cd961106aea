/*
 * Opens the pay web screen with a URL and drives its JavaScript bridge directly. The loaded URL
 * gains the app's query arguments, and mixed content is blocked. The "pay" module answers
 * pageLoaded, createOrder, feedback, terms and privacy calls, while an unknown module gets an
 * error reply. Each answer is checked through the evaluated script or the next started activity.
 */
package com.template.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ai.fly.settings.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.web.core.bridge.JsBridge;

@RunWith(RobolectricTestRunner.class)
public class PayWebActivityTest {

    @Test
    public void thePayPageLoadsWithTheAppsArgumentsAndItsPayModuleAnswers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayWebActivity.class)
                .putExtra("url", "https://pay.example.com/page");
        ActivityController<PayWebActivity> controller = Robolectric.buildActivity(PayWebActivity.class, intent).setup();
        PayWebActivity activity = controller.get();
        // Idling lets the web fragment create its WebView and load the page before it is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = activity.webFragment.getWebView();
        // The URL from the extra is loaded with a query string that begins with country.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("pay.example.com/page?country="));
        // The secure pay page, which has the bridge, loads no plain http content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // The bridge is registered on the WebView under this name, so the test can call it the
        // same way the page would.
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("AndroidJSInterfaceV2");

        // The page reports it has loaded: the screen clears its product list (the config offers
        // no pay channels).
        bridge.invoke("pay", "pageLoaded", "{}", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:clearProduct()", shadowOf(webView).getLastEvaluatedJavascript());

        // No pay model is set, so no order is made; malformed JSON is reported as code -1.
        assertTrue(bridge.invoke("pay", "createOrder", "not json", null).contains("\\\"code\\\":-1"));
        assertTrue(bridge.invoke("nope", "createOrder", "{}", null).contains("\"code\":-1"));

        bridge.invoke("pay", "feedback", "{}", null);
        // feedback opens the feedback screen.
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        bridge.invoke("pay", "termsService", "{}", null);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(JsSupportWebActivity.class.getName(), terms.getComponent().getClassName());
        // termsService opens the plain web screen on the local terms asset. privacyAgreement below
        // does the same for the policy asset.
        assertTrue(terms.getStringExtra("url").endsWith("/assets/terms-default.htm"));
        bridge.invoke("pay", "privacyAgreement", "{}", null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").endsWith("/assets/policy-default.htm"));
        // Destroying the controller runs the screen's teardown at the end of the test.
        controller.destroy();
    }
}
