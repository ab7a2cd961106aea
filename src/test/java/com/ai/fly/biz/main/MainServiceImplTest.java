/*
 * Tests MainService's entry points under Robolectric: opening the JS SDK web page and sharing from
 * it, plus the build time, the signed-out profile and the recorder launch. The first test follows
 * the started intent into JsSupportWebActivity. It then calls the JavaScript bridge directly, as
 * page script would, and clicks the system share button. Finally it checks the chooser intent, the
 * callback run in the page, and that the share panel has gone.
 */
package com.ai.fly.biz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.ai.fly.R;
import com.ai.fly.holi.JsShareFragment;
import com.ai.fly.main.MainService;
import com.dralavo.webview.JsSupportWebActivity;
import com.yy.bi.videoeditor.record.EffectRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lib.web.kit.js.JsInterfaceV2;
import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class MainServiceImplTest {

    @Test
    public void theJsSdkPageSharesThroughTheSystemSheet() {
        Activity host = Robolectric.setupActivity(Activity.class);
        Axis.Companion.getService(MainService.class).toJssdkWebView(host, "file:///android_asset/web_error.html");
        Intent intent = shadowOf(host).getNextStartedActivity();
        JsSupportWebActivity page = Robolectric.buildActivity(JsSupportWebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = page.mWebViewFragment.getWebView();
        // The page loads the given URL with a country query appended.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("file:///android_asset/web_error.html?country="));

        JsInterfaceV2 bridge = (JsInterfaceV2) shadowOf(webView).getJavascriptInterface("AndroidJSInterfaceV2");
        String answer = bridge.invoke("ui", "showShareDialog", "{\"title\":\"Look\",\"url\":\"https://share.example/v\"}", "onShare");
        // The immediate answer carries code -1, while the outcome arrives later in the onShare
        // call checked below.
        assertTrue(answer.contains("\"code\":-1"));
        shadowOf(Looper.getMainLooper()).idle();
        JsShareFragment panel = (JsShareFragment) page.getSupportFragmentManager().findFragmentByTag("JsShareFragment");
        assertEquals("Look", ((TextView) panel.requireView().findViewById(R.id.js_share_title)).getText().toString());

        panel.requireView().findViewById(R.id.js_share_system).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // The system sheet is a chooser whose EXTRA_INTENT is the send intent carrying the shared
        // URL as text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://share.example/v", send.getStringExtra(Intent.EXTRA_TEXT));
        // After the share, code 0 goes to the callback named in the invoke call, and the panel is
        // dismissed.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("javascript:onShare({\"code\":0"));
        assertNull(page.getSupportFragmentManager().findFragmentByTag("JsShareFragment"));
    }

    @Test
    public void theMainServiceOpensTheRecorderAndKnowsNoProfileSignedOut() {
        Activity host = Robolectric.setupActivity(Activity.class);
        MainService service = Axis.Companion.getService(MainService.class);
        // The build time is the build_time and git_rsa strings joined by a hyphen.
        assertEquals(host.getString(R.string.build_time) + "-" + host.getString(R.string.git_rsa), service.getBuildTime());
        // No sign-in completes here, so there is no profile to give.
        assertNull(service.getSimpleUserProfile());

        service.toRecordActivity(host);
        Intent record = shadowOf(host).getNextStartedActivity();
        assertEquals(EffectRecordActivity.class.getName(), record.getComponent().getClassName());
        // The recorder learns through the source_from extra that it was opened from mainActivity.
        assertEquals("mainActivity", record.getStringExtra("source_from"));
    }
}
