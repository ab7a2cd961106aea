/*
 * Routes to the app's two web screens and checks what they load and how they react. One test
 * registers an "echo" JsApiRegistry module, navigates with ARouter, builds JsSupportWebActivity
 * from the started intent and drives its JS bridge. Another reaches the same screen through a deep
 * link handled by RouterHelper. A third stubs CommonService through Axis and checks
 * CommonWebViewActivity's headers, error page and back button. tearDown destroys the Axis
 * CommonService so the stub does not reach later tests.
 */
package com.dralavo.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ai.fly.base.service.CommonService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dralavo.router.RouterHelper;
import com.obdelia.webview.api.ActivityHost;
import com.obdelia.webview.api.IJsApiModule;
import com.obdelia.webview.api.JsApiRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

import lib.web.kit.js.JsInterfaceV2;
import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisTestServices;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @After
    public void tearDown() {
        Axis.Companion.destroyService(CommonService.class);
    }

    @Test
    public void theJsWebRouteLoadsALocalPageWhoseBridgeSetsTheBar() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Echoes the method, the param and whether the calling host is a JsSupportWebActivity, so
        // the bridge's answer shows which screen handled the call.
        JsApiRegistry.INSTANCE.register(new IJsApiModule() {
            @Override
            public String invoke(String method, String param, JsCallback jsCallback, ActivityHost host) {
                return method + ":" + param + ":" + (host.getActivity() instanceof JsSupportWebActivity);
            }

            @Override
            public String moduleName() {
                return "echo";
            }

            @Override
            public void release() {
            }
        });
        ARouter.getInstance().build("/jsweb/interweb").withString("url", "file:///android_asset/web_error.html?q=a b")
                .navigation(host);
        // Under Robolectric navigation only records the started intent, so the activity is built
        // from that intent by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        JsSupportWebActivity activity = Robolectric.buildActivity(JsSupportWebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = activity.mWebViewFragment.getWebView();
        // Mixed content is never allowed in this web view.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // the app's arguments follow the page's own, and the space is escaped
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("file:///android_asset/web_error.html?q=a%20b&country="));
        // The bridge is registered on the page under the name AndroidJSInterfaceV2.
        JsInterfaceV2 bridge = (JsInterfaceV2) shadowOf(webView).getJavascriptInterface("AndroidJSInterfaceV2");
        assertEquals("ping:{}:true", bridge.invoke("echo", "ping", "{}", null));
        // An unknown module still returns an answer, a JSON result with code -1.
        assertTrue(bridge.invoke("nope", "ping", "{}", null).contains("\"code\":-1"));
        // Sets the title to "Prices" and hands the back button to the page, with onBar as the
        // callback and {"id":7} as its argument.
        bridge.setNavigationBar("{\"title\":{\"title\":\"Prices\"},\"androidBackBtn\":{\"id\":7}}", "onBar");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Prices", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());

        // The page took over the back key: pressing it calls the page back instead of closing.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        // The back key calls onBar with the androidBackBtn object passed as a string.
        assertEquals("javascript:onBar('{\"id\":7}')", shadowOf(webView).getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());
    }

    /** A link to the JS page's route hands its url to the screen. */
    @Test
    public void aLinkToTheJsWebRouteLoadsItsUrl() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The url parameter is encoded so that its own "?q=a" stays inside the value rather than
        // becoming a parameter of the link.
        RouterHelper.handleUrl(host, "vfly://fly.ai.com/jsweb/interweb?url=" + Uri.encode("file:///android_asset/web_error.html?q=a"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        JsSupportWebActivity activity = Robolectric.buildActivity(JsSupportWebActivity.class, intent).setup().get();
        assertTrue(shadowOf(activity.mWebViewFragment.getWebView()).getLastLoadedUrl()
                .startsWith("file:///android_asset/web_error.html?q=a&country="));
    }

    @Test
    public void theWebRouteLoadsTheUrlWithTheAppHeaders() throws Exception {
        // The proxy answers every String-returning CommonService method with "IN" and every other
        // method with null.
        CommonService commonService = (CommonService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CommonService.class},
                (proxy, method, args) -> method.getReturnType() == String.class ? "IN" : null);
        AxisTestServices.put(CommonService.class, commonService);
        Activity host = Robolectric.setupActivity(Activity.class);

        RouterHelper.navigateDefault(host, "https://help.example/faq");
        Intent intent = shadowOf(host).getNextStartedActivity();
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.mWebView);
        assertEquals("https://help.example/faq", shadowOf(webView).getLastLoadedUrl());
        // Every load carries the "dw-os" header "adr" and a "dw-country" header taken from
        // CommonService.
        assertEquals("adr", shadowOf(webView).getLastAdditionalHttpHeaders().get("dw-os"));
        assertEquals("IN", shadowOf(webView).getLastAdditionalHttpHeaders().get("dw-country"));
        // a page that fails gives way to the app's own error page
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "https://help.example/faq");
        // After onReceivedError, the activity loads ERR_PAGE in place of the failed url.
        assertEquals(CommonWebViewActivity.Constants.ERR_PAGE, shadowOf(webView).getLastLoadedUrl());
        // Opening the asset throws if web_error.html is missing from the app's assets.
        activity.getAssets().open("web_error.html").close();
        // The back button finishes the activity.
        activity.findViewById(R.id.mBtnBackIv).performClick();
        assertTrue(activity.isFinishing());
    }
}
