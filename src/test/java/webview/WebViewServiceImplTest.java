/*
 * Drives the web view services taken from the Axis registry under Robolectric, and reads back the
 * screens they start as intents queued on the host activity. Ad pages are chosen by a boolean
 * flag, and the page then loads its URL and exposes a JavaScript bridge that can open another page
 * or close the current one. The privacy policy page prefers a URL saved in preferences over the
 * default it is given. init registers the device, data and common JS modules, and a host resolved
 * to an IP is then found in WebviewPrefStore's cache.
 */
package webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dralavo.webview.AdOneWebViewActivity;
import com.dralavo.webview.AdTwoWebViewActivity;
import com.dralavo.webview.BaseAdWebViewActivity;
import com.dralavo.webview.CommonWebViewActivity;
import com.dralavo.webview.R;
import com.dralavo.webview.WebViewService;
import com.template.util.pref.SharedPrefUtils;

import mt.service.web.IWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.service.bridge.BridgeModule;
import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class WebViewServiceImplTest {

    /**
     * Robolectric removes the intent it returns from its queue, so each call yields the next
     * started activity, and null once none remain.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void adPagesOpenByTypeAndLoadTheirUrlWithTheBridge() {
        WebViewService service = Axis.Companion.getService(WebViewService.class);
        Activity host = Robolectric.setupActivity(Activity.class);
        // A true flag opens AdOneWebViewActivity and false opens AdTwoWebViewActivity. A null URL
        // starts nothing, so the next intent is null.
        service.toAdWebView(host, "https://ad.example/one", true);
        Intent one = next(host);
        assertEquals(AdOneWebViewActivity.class.getName(), one.getComponent().getClassName());
        service.toAdWebView(host, "https://ad.example/two", false);
        assertEquals(AdTwoWebViewActivity.class.getName(), next(host).getComponent().getClassName());
        service.toAdWebView(host, null, true);
        assertNull(next(host));

        // The page is built from the captured intent, so it must load the same URL it was started
        // with.
        AdOneWebViewActivity page = Robolectric.buildActivity(AdOneWebViewActivity.class, one).setup().get();
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://ad.example/one", shadowOf(web).getLastLoadedUrl());
        // The bridge is found under the name AdJsBridge. openWebview starts a
        // BaseAdWebViewActivity from the page, and close makes the page finish.
        AdJsBridge bridge = (AdJsBridge) shadowOf(web).getJavascriptInterface("AdJsBridge");
        bridge.openWebview("https://ad.example/next");
        assertEquals(BaseAdWebViewActivity.class.getName(), next(page).getComponent().getClassName());
        bridge.close();
        assertTrue(page.isFinishing());
    }

    @Test
    public void privacyPolicyPrefersTheSavedUrl() {
        WebViewService service = Axis.Companion.getService(WebViewService.class);
        Activity host = Robolectric.setupActivity(Activity.class);
        service.toPrivacyPolicy(host, "https://default.example/");
        Intent intent = next(host);
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // With nothing saved, the default URL goes in the url extra and the privacy_policy string
        // goes in the title extra.
        assertEquals("https://default.example/", intent.getStringExtra("url"));
        assertEquals(host.getString(R.string.privacy_policy), intent.getStringExtra("title"));

        // Once pre_key_privacy_url holds a URL, it replaces the default passed to toPrivacyPolicy.
        SharedPrefUtils.put(R.string.pre_key_privacy_url, "https://saved.example/");
        service.toPrivacyPolicy(host, "https://default.example/");
        assertEquals("https://saved.example/", next(host).getStringExtra("url"));
    }

    @Test
    public void initRegistersTheJsModulesAndTheCommonOneAnswersTheAppName() {
        IWebService web = Axis.Companion.getService(IWebService.class);
        web.init(host().getApplicationContext());
        assertNotNull(web.getModule("device"));
        assertNotNull(web.getModule("data"));
        BridgeModule common = web.getModule("common");
        String[] answer = new String[1];
        // invokeWebApi can throw JSONException, which this test method does not declare, so the
        // exception is rethrown as an AssertionError. The app name must come back JSON-quoted,
        // both as the return value and through the callback.
        try {
            assertEquals("\"biugolite\"", common.invokeWebApi("appName", "{}", param -> answer[0] = param, null));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        assertEquals("\"biugolite\"", answer[0]);
        web.removeModuleByName("common");
        assertNull(web.getModule("common"));
        // A null module name finds nothing, just as a removed name does.
        assertNull(web.getModule(null));
    }

    @Test
    public void theHostIsResolvedOnceAndThenCached() throws Exception {
        host();
        String ip = DnsHostResolver.INSTANCE.resolveHostToIp("localhost");
        assertNotNull(ip);
        // The IP resolved for localhost must then be stored in WebviewPrefStore's cache under that
        // host name.
        assertEquals(ip, app.webview.bridge.WebviewPrefStore.getInstance().getCached("localhost"));
    }

    /**
     * Each call gives a new plain activity that Robolectric has taken through create, start and
     * resume.
     */
    private static Activity host() {
        return Robolectric.setupActivity(Activity.class);
    }
}
