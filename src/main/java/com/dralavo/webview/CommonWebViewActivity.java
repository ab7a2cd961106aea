/*
 * Shows a web page in a WebView under a title bar, with a loading view while it loads. init
 * accepts the screen only when a URL is known. initData then configures the WebView, installs its
 * client, sets the title, builds the header map and loads originUrl. Every load through loadUrl
 * sends that header map with the current user id. The client hides the loader when a page finishes
 * and swaps in a bundled error page on error. It offers each link to the app router first.
 */
package com.dralavo.webview;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.ai.fly.base.service.CommonService;
import com.ai.fly.biz.base.BizBaseActivity;
import com.ai.fly.login.LoginService;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import loading.LoadingView;
import loadingview.ActivityLoadingView;
import shared.biz.base.utils.CommonUtils;
import com.dralavo.router.RouterHelper;
import com.yy.mobile.util.pref.SharedPrefUtils;

import tv.athena.core.axis.Axis;

@Route(path = "/web/interweb")
public final class CommonWebViewActivity extends BizBaseActivity implements View.OnClickListener {

    /**
     * Filled by ARouter injection in onCreate; init also reads the same extra directly.
     */
    @Autowired(name = "url")
    public String originUrl;

    @Autowired(name = "title")
    public String title;

    /**
     * Updated by loadUrl and by the client when an http(s) link loads in place.
     */
    public String currentUrl;

    /**
     * Created by initCustomHeaders, which must run before loadUrl writes to it.
     */
    public Map<String, String> customHeaders;

    public static final class Constants {
        public static final String ERR_PAGE  = "file:///android_asset/web_error.html";
        public static final String EXT_URL   = "url";
        public static final String EXT_TITLE = "title";
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_webview_activity;
    }

    @NonNull
    @Override
    public LoadingView createLoadingView() {
        return new ActivityLoadingView(CommonWebViewActivity.this);
    }

    @Override
    public boolean init() {
        // An empty or absent extra keeps the field value; the method returns false when no URL is
        // available at all.
        String tempOriginUrl = getIntent().getStringExtra(Constants.EXT_URL);
        if (!TextUtils.isEmpty(tempOriginUrl)) {
            originUrl = tempOriginUrl;
        }
        return !TextUtils.isEmpty(originUrl);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        configureWebSettings((WebView) findViewById(R.id.mWebView));
        setupWebViewClient();
        String extTitle = getIntent().getStringExtra(Constants.EXT_TITLE);
        ((TextView) findViewById(R.id.mTitleTv)).setText(extTitle != null ? extTitle : title != null ? title : "");
        showLoadingView();
        initCustomHeaders();
        loadUrl(originUrl);
    }

    @Override
    public void onClick(@Nullable View v) {
        // Objects.equals tolerates a null view, which simply matches nothing.
        if (Objects.equals(v, findViewById(R.id.mBtnBackIv))) {
            finish();
        }
    }

    public final void initCustomHeaders() {
        // ConcurrentHashMap rejects null values, so each put below throws if its getter returns
        // null.
        customHeaders = new ConcurrentHashMap<String, String>();
        customHeaders.put("dw-version", CommonUtils.getVersionName());
        customHeaders.put("dw-version-code", CommonUtils.getVersionCodeStr());
        customHeaders.put("dw-os", "adr");
        customHeaders.put("dw-country", Axis.Companion.getService(CommonService.class).getCountry());
        customHeaders.put("dw-sys-country", CommonUtils.getSysCountry());
        customHeaders.put("dw-language", Axis.Companion.getService(CommonService.class).getLanguage());
        customHeaders.put("dw-appname", Axis.Companion.getService(CommonService.class).getAppName());
        customHeaders.put("dw-deviceid", CommonUtils.getDeviceId());
        customHeaders.put("dw-machaine", Axis.Companion.getService(CommonService.class).getDeviceModel());
        customHeaders.put("dw-sys-version", CommonUtils.getSysVersionCode());
        customHeaders.put("Dw-Ua", CommonUtils.getUA());
        // Falls back to an empty string when no language preference is saved.
        customHeaders.put("dw-user-language", SharedPrefUtils.getString(R.string.pre_key_language_code, ""));
    }

    public final void loadUrl(String url) {
        // A null URL is ignored, leaving currentUrl and the page unchanged.
        if (url == null)
            return;
        currentUrl = url;
        LoginService loginService = Axis.Companion.getService(LoginService.class);
        // Refreshed on every load, so a login change between loads is sent; it is 0 when no
        // LoginService is registered. The value stays in the shared map for later loads.
        customHeaders.put("dw-uid", String.valueOf(loginService != null ? loginService.getUid() : 0L));
        if (currentUrl != null) {
            ((WebView) findViewById(R.id.mWebView)).loadUrl(currentUrl, customHeaders);
        }
    }

    public final void configureWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, compatibility mode lets secure pages load some insecure
            // subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setLoadWithOverviewMode(true);
        // Together with overview mode, the page is laid out at its viewport width and zoomed out
        // to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        // Fixes text at 100 percent so the system font-size setting does not rescale the page.
        webSettings.setTextZoom(100);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
    }

    public final void setupWebViewClient() {
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, including the error page.
                hideLoadingView();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Goes through loadUrl, so the error page also gets headers and currentUrl becomes
                // the error page address.
                loadUrl(Constants.ERR_PAGE);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Returning true keeps back key events from the WebView so the host handles them.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //noinspection SimplifiableIfStatement
                if (RouterHelper.routeUrl(CommonWebViewActivity.this, url, true)) {
                    return true;
                } else if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
                    currentUrl = url;
                    // The default returns false, so the WebView loads the link itself, without the
                    // custom headers that loadUrl adds.
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return true;
                }
            }
        };
        ((WebView) findViewById(R.id.mWebView)).setWebViewClient(webViewClient);
    }
}
