/*
 * Hosts a WebView in a fragment, configured from a feature mask and a start URL that newInstance
 * puts into the arguments. onCreateView builds the view once: findViews reads the mask,
 * setupWebView applies settings and installs the JS bridge, the page client and the chrome client,
 * and loadInitialUrl starts the first load. Every navigation made here goes through loadUrl, which
 * converts the URL to https and lets loadUrlOrReload choose between a fresh load and a reload.
 * currentUrl is shared state, written by the loading methods and by the page-client callbacks.
 * Results from other activities come back through onActivityResult, which routes them by request
 * code to the file-chooser callbacks, the permission helper, or the picture and portrait handlers;
 * those handlers encode images on a background executor and post the JSON to the page's
 * unifiedResultToWeb function on the main thread.
 */
package com.template.webview.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.template.util.BasicConfig;
import com.template.util.http.httpsparser.HttpsParser;
import com.ai.fly.base.widget.CommonLoadingView;
import com.template.util.permission.PermissionCallback;
import com.template.util.permission.RequestPermissionHelper;
import com.template.util.taskexecutor.YYTaskExecutor;
import com.template.util.toast.ToastUtil;
import com.template.util.widget.dialog.DialogUtil;
import com.template.webview.R;

import app.web.core.AppConfig;
import app.web.core.bridge.JsBridge;
import app.web.core.host.WebViewCallback;
import app.web.core.host.WebViewHost;
import app.web.core.config.WebConfig;
import app.web.core.util.BackgroundExecutor;
import app.web.core.util.ImageEncoder;
import app.web.link.DeepLinkOpener;
import app.util3.StringUtils2;

import infra.base.log.api.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import mt.service.web.IJsApiModule;
import mt.service.web.IJsSupportWebApi;
import mt.service.web.JsApiModuleManager;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.disposables.Disposable;

/**
 * Fragment that implements WebViewHost over a single WebView; rootView is kept for the life of the
 * fragment instance, so the page survives view recreation.
 */
public class WebViewFragment extends Fragment implements WebViewHost {
    private static final String TAG = "WebViewFragment";
    /**
     * Local error page. onReceivedError switches to it, and loadUrlOrReload finishes the activity
     * when it is asked to reload this page.
     */
    private static final String CHILD_URL = "file:///android_asset/web_error.html";
    public View contentView;
    public Bundle arguments;

    public JsBridge jsInterface;
    public WebView webView;
    public WebViewCallback jsListener;
    public RequestPermissionHelper permissionHelper;

    /**
     * Key under which onSaveInstanceState stores the WebView URL and restoreUrl reads it back.
     */
    private static final String KEY_CURRENT_URL = "current_url";
    /**
     * Argument keys written by newInstance: the https-converted start URL and the integer feature
     * mask read in findViews.
     */
    private static final String KEY_LOAD_URL = "load_url";
    private static final String KEY_FEATURE = "web_view_feature";

    public ProgressBar progressBar;
    public ValueCallback<Uri> uploadMessage;
    public WebChromeClient chromeClient;
    public View rootView;
    public String currentUrl;
    public WebViewClient webViewClient;
    public DownloadListener downloadListener;
    public IJsSupportWebApi jsApiWeb;
    /**
     * Remembers the user's consent on the SSL dialog; the page client proceeds without asking only
     * while this is true and the failing host matches sslProceedHost.
     */
    public boolean sslProceed = false;
    public CommonLoadingView loadingView;
    /**
     * applyWebFeatures overwrites this from feature 32, so the default of true only survives if
     * that method returns early.
     */
    public boolean showLoadingOnStart = true;
    public ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Main-looper handler used to bring encoded image results back from BackgroundExecutor to the
     * UI thread before they touch the WebView.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The first onResume comes right after loadInitialUrl has started loading, so the reload check
     * is skipped once.
     */
    public boolean firstResume = true;
    /**
     * Disposed in onDestroy when still active.
     */
    public Disposable disposable = null;

    /**
     * Feature bits are enabled here by findViews and read by applyWebFeatures, so findViews must
     * run before setupWebView.
     */
    public final WebConfig featureProvider = new WebConfig();

    private String sslProceedHost = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view tree is built only on the first call. The order matters: findViews assigns
        // webView and the feature bits that setupWebView reads, and loadInitialUrl needs the
        // clients already installed.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_fragment_web, container, false);
            restoreUrl(savedInstanceState);
            findViews();
            setupWebView();
            loadInitialUrl();
        } else {
            // A view can have only one parent, so the cached rootView is detached from its old
            // container before it is returned for the new one.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void showLoading() {
        // The loading view is created and attached to the activity lazily, on first use, and
        // reused after that.
        if (loadingView == null) {
            loadingView = new CommonLoadingView(getActivity());
            loadingView.attachToParent(getActivity());
        }
        loadingView.show();
    }

    @Override
    public void dismissLoading() {
        hideLoadingView();
    }

    @Override
    public void setPrivacyMode(boolean flag) {
    }

    @Override
    public void setOfflineMode(boolean flag) {
    }

    /**
     * Builds the JsBridge around the jsApiWeb value current at this moment, so setJsSupportWebApi
     * must be called before onCreateView. Each module registered with JsApiModuleManager is added,
     * and the bridge is exposed to page scripts under the name AndroidJSInterfaceV2.
     */
    public final void addJsInterfaces() {
        if (webView == null) {
            return;
        }
        jsInterface = new JsBridge(webView, jsApiWeb);
        Map<String, IJsApiModule> jsApiModuleMap = JsApiModuleManager.INSTANCE.getAll();
        if (jsApiModuleMap != null && jsApiModuleMap.size() > 0)
            for (Map.Entry<String, IJsApiModule> entry : jsApiModuleMap.entrySet()) {
                jsInterface.addModule(entry.getValue());
            }
        webView.addJavascriptInterface(jsInterface, "AndroidJSInterfaceV2");
    }

    /**
     * applyWebFeatures runs first; its feature-1 check decides whether JavaScript stays enabled,
     * overriding the setting made in findViews.
     */
    public void setupWebView() {
        applyWebFeatures();
        addJsInterfaces();
        setupWebViewClient();
        setupChromeClient();
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }

    @Override
    public void setJsListener(WebViewCallback jsListener) {
        this.jsListener = jsListener;
    }

    /**
     * Does nothing once webView is null. If evaluateJavascript throws an Exception, the same
     * string is passed to loadUrl, so the fallback only runs code that is written as a javascript:
     * URL.
     */
    @Override
    public void evaluateScript(String script, @Nullable ValueCallback<String> callback) {
        if (webView != null) {
            try {
                webView.evaluateJavascript(script, callback);
            } catch (Exception e) {
                Logger.error(TAG, "", e);
                Logger.debug(TAG, "switch to call loadUrl");
                webView.loadUrl(script);
            }
        }
    }

    /**
     * The bridge reads this only when addJsInterfaces runs, so a later call does not change the
     * bridge that already exists.
     */
    public void setJsSupportWebApi(IJsSupportWebApi jsApiWeb) {
        this.jsApiWeb = jsApiWeb;
    }

    /**
     * Alias that delegates to setJsSupportWebApi.
     */
    public void setJsApiWeb(IJsSupportWebApi jsApiWeb) {
        setJsSupportWebApi(jsApiWeb);
    }

    /**
     * Alias that delegates to evaluateScript.
     */
    public void evaluateJavascript(String script, @Nullable ValueCallback<String> callback) {
        evaluateScript(script, callback);
    }

    /**
     * Stores the URL the WebView is showing, which may differ from currentUrl, for restoreUrl to
     * read after recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存当前页面
        outState.putString(KEY_CURRENT_URL, webView.getUrl());
    }

    /**
     * 恢复上次加载的页面
     */
    public void restoreUrl(Bundle savedInstanceState) {
        // With no saved state, currentUrl is left unchanged; a saved URL is converted to https
        // before it is stored.
        if (savedInstanceState != null) {
            currentUrl = HttpsParser.convertToHttps(savedInstanceState.getString(KEY_CURRENT_URL));
        }
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
        if (firstResume) {
            firstResume = false;
            return;
        }
        String url = getCurrentUrl() != null ? getCurrentUrl() : arguments.getString(KEY_LOAD_URL);
        if (url != null && !url.equals(currentUrl)) {
            loadUrl(url);
        }
    }

    public final String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public void onPause() {
        if (webView == null) {
            return;
        }
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    /**
     * Teardown order: hide loading, remove the YYClient bridge, detach the download listener,
     * remove the WebView from its parent, dispose any subscription, then release the bridge and
     * destroy the WebView. Errors from release or destroy are reported, not thrown. Setting
     * webView to null makes the posted image callbacks, which check for null, do nothing
     * afterwards.
     */
    @Override
    public void onDestroy() {
        dismissLoading();
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.removeJavascriptInterface("YYClient");
            }
            webView.setDownloadListener(null);
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            try {
                jsInterface.release();
                webView.destroy();
            } catch (Throwable e) {
                Logger.reportError(TAG, "webview destroy error!!!", e);
            }
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes contentView from its parent only when it has been assigned and its parent is a
        // ViewGroup.
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Request codes 7100 and 7200 are handled and return at once: the first reloads currentUrl,
     * the second calls the page function reshPart. Every other code reaches both the permission
     * helper and one of the image handlers. For example, 2001, after the file-chooser branch, goes
     * to handlePortraitResult, whose default case yields type 0, so nothing is sent to the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 7100) {
            loadUrl(currentUrl); // 重新加载页面
            return;
        } else if (requestCode == 7200) {
            if (webView != null) {
                // evaluateJavascript is not available up to JELLY_BEAN_MR2, so those versions run
                // the call as a javascript: URL.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    webView.loadUrl("javascript:reshPart()");
                } else {
                    try {
                        webView.evaluateJavascript("javascript:reshPart()", null);
                    } catch (Exception e) {
                        Logger.error(TAG, "", e);
                        webView.loadUrl("javascript:reshPart()");
                    }
                }
            }
            return;
        }
        Uri result = null;
        // file chooser result
        if (requestCode == 2001) {
            if (uploadMessage == null && uploadMessageArray == null) {
                return;
            }
            // result is null when the chooser was cancelled or returned no intent; the single-Uri
            // callback then receives null.
            result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // The Uri array callback from onShowFileChooser takes priority. Each callback is
            // cleared after it is answered, so a later result cannot be delivered twice.
            if (uploadMessageArray != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
        if (permissionHelper != null) {
            permissionHelper.onActivityResult(requestCode, resultCode, intent);
        }
        // Codes 6101 to 6899 go to handlePictureResult; every other code goes to
        // handlePortraitResult, which acts only on its four codes.
        if (requestCode > 6100 && requestCode < 6900) {
            handlePictureResult(requestCode, resultCode, intent);
        } else {
            handlePortraitResult(requestCode, resultCode, intent);
        }
    }

    public void loadInitialUrl() {
        // currentUrl first takes the raw argument; loadUrlOrReload then replaces it with the
        // https-converted form.
        loadUrl(currentUrl = arguments.getString(KEY_LOAD_URL));
        if (showLoadingOnStart) {
            showLoadingIfAlive();
        }
    }

    public void showLoadingIfAlive() {
        // Keeps the loading view from being attached to an activity that is finishing or
        // destroyed, or when the fragment is detached.
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            showLoading();
        }
    }

    /**
     * The client is created once and reused, so calling this again only reinstalls the same
     * instance.
     */
    public void setupWebViewClient() {
        if (webView == null) {
            return;
        }
        if (webViewClient == null) {
            webViewClient = new WebViewClient() {
                // The download listener is installed on each page finish, but it is built once, so
                // the same instance is reinstalled. The loading view is hidden here.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (jsListener != null)
                        jsListener.onPageFinished(view, url);
                    setupDownloadListener();
                    dismissLoading();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (jsListener != null)
                        jsListener.onPageStarted(view, url, favicon);
                    super.onPageStarted(view, url, favicon);
                    if (url != null && !url.contains("file://")) {
                        currentUrl = url;
                    }

                }

                // Checking the current URL keeps the error page from being loaded again if it
                // fails itself.
                @Override
                public void onReceivedError(WebView view,
                                            int errorCode,
                                            String description,
                                            String failingUrl) {
                    if (!CHILD_URL.equalsIgnoreCase(webView.getUrl())) {
                        loadUrl(CHILD_URL);
                    }
                }

                // A URL that cannot be parsed leaves host null, so that error never proceeds
                // without the dialog. Stored consent is matched against the host
                // case-insensitively. In the dialog callback, a which value of 0 records consent
                // for this host and proceeds; any other value clears stored consent and cancels
                // the request.
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    Logger.warn(TAG, "onReceivedSslError error=" + error);
                    String host = null;
                    if (error != null && error.getUrl() != null) {
                        String url = error.getUrl();
                        try {
                            URL urlObj = new URL(url);
                            host = urlObj.getHost();
                            Logger.errorf(TAG, "onReceivedSslError:%s", host);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                    final String errorHost = host;
                    if (sslProceed && errorHost != null && errorHost.equalsIgnoreCase(sslProceedHost)) {
                        handler.proceed();
                        return;
                    }
                    Activity activity = null;
                    // Prefers the WebView's own context when it is an Activity, and otherwise
                    // falls back to the fragment's activity.
                    if (view != null && view.getContext() instanceof Activity) {
                        activity = (Activity) view.getContext();
                    } else if (webView != null) {
                        activity = getActivity();
                    }
                    if (activity != null) {
                        DialogUtil.showOkCancelDialog(activity, BasicConfig.getInstance().getAppContext().getString(R.string.webview_ssl_error_tittle),
                                BasicConfig.getInstance().getAppContext().getString(R.string.webview_ssl_error_content),
                                BasicConfig.getInstance().getAppContext().getString(R.string.ms_yes),
                                BasicConfig.getInstance().getAppContext().getString(R.string.ms_no),
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    Logger.debug(TAG, "onReceivedSslError onOk");
                                    sslProceed = true;
                                    sslProceedHost = errorHost;
                                    handler.proceed();
                                } else {
                                    Logger.debug(TAG, "onReceivedSslError onCancel");
                                    sslProceed = false;
                                    sslProceedHost = null;
                                    handler.cancel();
                                }
                            }
                        }, false);
                    }
                }

                // Only logs each request URL and then returns the default response.
                @Nullable
                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    Logger.debug(TAG, "shouldInterceptRequest " + request.getUrl());
                    return super.shouldInterceptRequest(view, request);
                }

                // Back on the error page or on the errReload URL finishes the activity. Any other
                // back key is consumed and not passed on, and all other keys get default handling.
                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                            ("file:///android_asset/web_error.html".equals(view.getUrl()) ||
                                    "http://wp.service-two.example/?action=errReload".equals(view.getUrl()))) {
                        getActivity().finish();
                        return true;
                    }
                    //拦截返回
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return super.shouldOverrideKeyEvent(view, event);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 拦截外部链接
                    if (!isLoadableUrl(url)) {
                        launchExternalIntent(getContext(), url);
                        return true;
                    }
                    if (url.equals("http://wp.service-two.example/?action=errReload")) {
                        loadUrl(arguments.getString(KEY_LOAD_URL));
                        return true;
                    }
                    boolean hasIntercepted = jsListener != null
                            && jsListener.shouldOverrideUrlLoading(view, url);
                    if (hasIntercepted) {
                        return true;
                    }
                    if (!StringUtils2.isBlank(url) && url.startsWith("http")) {
                        currentUrl = url;
                    }
                    if (view != null && !StringUtils2.isBlank(url)
                            && (url.startsWith("http://") || url.startsWith("https://"))) {
                        view.loadUrl(url);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            };
        }
        webView.setWebViewClient(webViewClient);
    }

    public void findViews() {
        // JavaScript and DOM storage are switched on here, before applyWebFeatures may change
        // them. A missing mask reads as 0, and then no feature bit is enabled.
        webView = (WebView) rootView.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        int fea = arguments.getInt(KEY_FEATURE);
        if (fea != 0) {
            featureProvider.enableFeature(fea);
        }
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_pb);
    }

    /**
     * A download is not fetched in the WebView; its URL is handed to any activity that can view
     * it, and a toast is shown when none can.
     */
    public void setupDownloadListener() {
        if (webView == null) {
            return;
        }
        if (downloadListener == null) {
            downloadListener = new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    Logger.debug(TAG, "url=" + url);
                    Logger.debug(TAG, "userAgent=" + userAgent);
                    Logger.debug(TAG, "contentDisposition=" + contentDisposition);
                    Logger.debug(TAG, "mimetype=" + mimetype);
                    Logger.debug(TAG, "contentLength=" + contentLength);
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (getActivity() != null) {
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            Logger.debug(TAG, "can not found activity by this intent:" + intent);
                            Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
        }
        webView.setDownloadListener(downloadListener);
    }

    /**
     * The chrome client is created once; its file-chooser entry points all funnel into
     * checkPermissionThenChoose.
     */
    public void setupChromeClient() {
        if (webView == null) {
            return;
        }
        if (chromeClient == null) {
            chromeClient = new WebChromeClient() {
                // Progress of 100 hides the bar; any other value shows it, so 40 shows the bar at
                // 40.
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }

                // jsListener is told the title before the default handling runs.
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (jsListener != null) {
                        jsListener.onReceivedTitle(view, title);
                    }
                    super.onReceivedTitle(view, title);
                }

                @Override
                public boolean onShowFileChooser(WebView webView,
                                                 ValueCallback<Uri[]> filePathCallback,
                                                 WebChromeClient.FileChooserParams fileChooserParams) {
                    uploadMessageArray = filePathCallback;
                    String acceptType = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                            acceptType = fileChooserParams.getAcceptTypes()[0];
                        }
                        checkPermissionThenChoose(acceptType);
                    } else {
                        checkPermissionThenChoose(null);
                    }
                    return true;
                }

                public void openFileChooser(ValueCallback<Uri> valueCallback) {
                    uploadMessage = valueCallback;
                    checkPermissionThenChoose(null);
                }

                public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                    uploadMessage = valueCallback;
                    checkPermissionThenChoose(null);

                }

                public void openFileChooser(ValueCallback<Uri> valueCallback,
                                            String acceptType,
                                            String capture) {
                    uploadMessage = valueCallback;
                    checkPermissionThenChoose(acceptType);
                }
            };
        }
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * The helper is created once and kept in a field so that onRequestPermissionsResult and
     * onActivityResult can forward to it. On denial, the pending callback is answered with null so
     * the page is not left waiting, with the array callback answered first.
     */
    public final void checkPermissionThenChoose(final String acceptType) {
        if (permissionHelper == null) {
            permissionHelper = new RequestPermissionHelper(this);
        }
        permissionHelper.requestPermissionsWithCallback(new PermissionCallback() {
            @Override
            public void hasPermission() {
                openImageChooser(acceptType);
            }

            @Override
            public void noPermission() {
                if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(null);
                    uploadMessageArray = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public final void openImageChooser(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 2001);
    }

    /**
     * Applies each feature bit in turn: 32 shows loading on start, 16 makes the background
     * transparent, 1 adds the YYClient bridge and keeps JavaScript on (without it, JavaScript is
     * off), 2 selects default caching (without it, no cache), 4 clears form data and 8 clears
     * history. For example, with features 1, 2 and 32 enabled, JavaScript runs with YYClient,
     * pages use the cache, loading is shown, and the background stays opaque.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void applyWebFeatures() {
        if (webView == null) {
            Logger.warn(TAG, "warnning: fail apply webview feature, target webview is null.");
            return;
        }
        if (featureProvider.hasFeature(32)) {
            showLoadingOnStart = true;
        } else {
            showLoadingOnStart = false;
        }
        if (featureProvider.hasFeature(16)) {
            webView.setBackgroundColor(Color.TRANSPARENT);
            if (webView.getBackground() != null) {
                webView.getBackground().setAlpha(0);
            }
        }
        try {
            if (featureProvider.hasFeature(1)) {
                webView.addJavascriptInterface(new JsInterface(getActivity()), "YYClient");
                webView.getSettings().setJavaScriptEnabled(true);
            } else {
                webView.getSettings().setJavaScriptEnabled(false);
            }
        } catch (Throwable t) {
            Logger.errorf(TAG, "", t);
        }
        if (featureProvider.hasFeature(2)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
            }
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        if (featureProvider.hasFeature(4)) {
            webView.clearFormData();
        }
        if (featureProvider.hasFeature(8)) {
            webView.clearHistory();
        }
        // These settings apply whatever the mask holds; mixed content is blocked from LOLLIPOP on.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        //ua追加
        if (!TextUtils.isEmpty(AppConfig.userAgent.getSuffix())) {
            String newUserAgent = webView.getSettings().getUserAgentString() + " " + AppConfig.userAgent.getSuffix();
            webView.getSettings().setUserAgentString(newUserAgent);
        }

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Remote debugging of web contents is turned on only in debuggable builds from KITKAT on.
        if (BasicConfig.getInstance().isDebuggable() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    public final boolean isLoadableUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (uri != null && "play.app.goo.gl".equals(uri.getHost())) {
                return false;
            }
        } catch (Exception e) {
            Logger.info(TAG, e.getMessage());
        }

        return !TextUtils.isEmpty(url)
                && (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")
                || url.startsWith("rtmp") || url.startsWith("rtsp"));
    }

    /**
     * An empty URL shows a toast and loads nothing; otherwise the URL is converted to https before
     * loading.
     */
    public void loadUrl(String url) {
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getActivity(), "网址不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        Logger.debug(TAG, "loadUrl url=" + url);
        String convertUrl = HttpsParser.convertToHttps(url);
        loadUrlOrReload(convertUrl);
    }

    public final void loadUrlOrReload(String url) {
        if (webView == null) {
            return;
        }
        currentUrl = url;
        boolean loadReal = (webView.getUrl() == null)
                || !(currentUrl.equals(webView.getUrl()) || webView.getUrl().equals(currentUrl + "#/"));
        if (!loadReal) {
            if (CHILD_URL.compareToIgnoreCase(currentUrl) == 0) {
                getActivity().finish();
            } else {
                webView.reload();
            }
        } else {
            webView.loadUrl(url);
        }
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    /**
     * Only a RESULT_OK with data yields URIs; anything else answers null, which the page sees as a
     * cancel. ClipData fills an array with one URI per item, but when the intent also carries a
     * data string, a one-element array with that URI replaces it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2001) {
            if (uploadMessageArray == null) return;
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            uploadMessageArray.onReceiveValue(results);
            uploadMessageArray = null;
        }
    }

    /**
     * A cancel, or a result with no data, sends type 0, code 2 and an empty array at once, as
     * unifiedResultToWeb('0', a JSON string with code 2 and data []). Otherwise 6101 reads an
     * array as type 1, 6102 a single path as type 2, 6103 an array keeping type 3, and any other
     * code yields an empty array with type 0.
     */
    public final void handlePictureResult(int requestCode, int resultCode, Intent data) {

        if (webView == null) {
            return;
        }
        int type = 3;
        if (resultCode != Activity.RESULT_CANCELED && data != null) {
            String[] paths;
            switch (requestCode) {
                case 6101:
                    paths = data.getStringArrayExtra("portrait_clip_key");
                    type = 1;
                    break;
                case 6102:
                    paths = new String[]{data.getStringExtra("portrait_clip_key")};
                    type = 2;
                    break;
                case 6103:
                    paths = data.getStringArrayExtra("portrait_clip_key");
                    break;
                default:
                    paths = new String[0];
                    type = 0;
                    break;
            }
            final String[] selectedPaths = paths;
            final int resultType = type;
            // Encoding runs on a background executor. An empty path list gives code 2 with []; any
            // paths give code 1 with the ImageEncoder array. The result is posted to the main
            // thread and sent only if the WebView still exists.
            BackgroundExecutor.getInstance().execute(() -> {
                int code;
                String json;
                if (StringUtils2.isEmptyArray(selectedPaths)) {
                    code = 2;
                    json = "[]";
                } else {
                    json = ImageEncoder.encodeArray(selectedPaths);
                    code = 1;
                }
                if (mainHandler != null) {
                    int staticCode = code;
                    String staticJson = json;
                    mainHandler.post(() -> {
                        if (webView != null) {
                            String js = String.format("javascript:try{window.unifiedResultToWeb('%s','{\"code\":%s,\"message\":\"%s\",\"data\":%s}');}catch(e){if(console)console.log(e)}", resultType, staticCode, "", staticJson);
                            Logger.debug(TAG, "[handlePictureTaker].type=" + resultType + ",len=" + js.length());
                            webView.loadUrl(js);
                        }
                    });
                }
            }, 0L);
        } else {
            String js = String.format("javascript:try{window.unifiedResultToWeb('%s','{\"code\":%s,\"message\":\"%s\",\"data\":%s}');}catch(e){if(console)console.log(e)}", 0, 2, "", "[]");
            Logger.debug(TAG, "[handlePictureTaker].[cancel]");
            webView.loadUrl(js);
        }
    }

    /**
     * Acts only on RESULT_OK with data: 2010 reads an array as type 3, 2011 an array as type 2,
     * 3010 a single path as type 4, and 3011 a single path as type 5. Any other code keeps type 0,
     * and nothing is sent.
     */
    public final void handlePortraitResult(int requestCode, int resultCode, Intent data) {
        if (data != null && resultCode == Activity.RESULT_OK) {
            BackgroundExecutor.getInstance().execute(() -> {
                int type = 0;
                String json;
                switch (requestCode) {
                    case 2010:
                        json = buildThumbnailJson(data.getStringArrayExtra("portrait_clip_key"));
                        type = 3;
                        break;
                    case 2011:
                        json = buildThumbnailJson(data.getStringArrayExtra("portrait_clip_key"));
                        type = 2;
                        break;
                    case 3010:
                        json = buildThumbnailJson(new String[]{data.getStringExtra("portrait_clip_key")});
                        type = 4;
                        break;
                    case 3011:
                        json = buildThumbnailJson(new String[]{data.getStringExtra("portrait_clip_key")});
                        type = 5;
                        break;
                    default:
                        json = null;
                        break;
                }
                if (mainHandler != null) {
                    String staticJson = json;
                    int staticType = type;
                    // The JSON is embedded in a single-quoted JavaScript string and parsed in the
                    // page. A null result, meaning no image could be encoded, sends nothing.
                    mainHandler.post(() -> {
                        if (!StringUtils2.isBlank(staticJson) && webView != null && staticType != 0) {
                            String js = String.format("javascript:try{window.unifiedResultToWeb('%s',JSON.parse('%s'));}catch(e){if(console)console.log(e)}", staticType, staticJson);
                            Logger.debug(TAG, "[base64ImageToWeb].type=" + staticType + ",len=" + js.length());
                            webView.loadUrl(js);
                        }
                    });
                }
            }, 0L);
        }
    }


    /**
     * Encodes each path and skips paths whose encoding returns null; three paths with one failure
     * give an array of two. A null or empty input, or no successful encoding, returns null.
     */
    public final String buildThumbnailJson(String[] thumbnails) {
        if (thumbnails != null && thumbnails.length > 0) {
            JSONArray thumbnailsArray = new JSONArray();
            for (int a = 0; a < thumbnails.length; a++) {
                JSONObject thumbnailFile = ImageEncoder.encodeImage(thumbnails[a]);
                if (thumbnailFile != null) {
                    thumbnailsArray.put(thumbnailFile);
                }
            }
            if (thumbnailsArray.length() > 0) {
                Logger.debug("handleThumbnailRetToWeb", "[ReturnBase64ImgToWeb].imgSizes=" + thumbnailsArray.length());
                return thumbnailsArray.toString();
            }
        }
        return null;
    }


    /**
     * When no activity can handle the URL, a toast is posted to the main thread and nothing
     * starts. Otherwise the ACTION_VIEW intent is started whatever tryOpen returns; a false result
     * only adds the new-task and reset-task flags. The intent carries this app's package name as
     * pkg_name.
     */
    public final void launchExternalIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            YYTaskExecutor.postToMainThread(() -> ToastUtil.showToast(R.string.webview_error_tips));
            return;
        }

        try {
            if (!DeepLinkOpener.INSTANCE.tryOpen(context, url)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
            intent.putExtra("pkg_name", context.getPackageName());
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.info("ANFE", e.toString());
        }
    }

    public class JsInterface {
        public Activity activity;

        public JsInterface(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void finishActivity() {
            activity.finish();
        }
    }

    /**
     * Stores the start URL converted to https together with the feature mask; feature must not be
     * null. onCreate, findViews and loadInitialUrl read these arguments, so the fragment should be
     * created here.
     */
    public static WebViewFragment newInstance(String url, WebConfig feature) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LOAD_URL, HttpsParser.convertToHttps(url));
        bundle.putInt(KEY_FEATURE, feature.getFeatureMask());
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }
}
