/*
 * Hosts a WebView in a Fragment, loads the URL passed in its arguments, and connects the page to
 * native code through JavaScript bridges, a file chooser, picture results and download handling.
 * Setup runs once in onCreateView in a fixed order. initView finds the views and reads the feature
 * value. initListener applies the features and installs the bridges and clients. initData starts
 * the first load. Page starts, link loads and loadUrlInner record mCurrentUrl, which onResume and
 * request code 7100 use to reload. Picture and thumbnail results from onActivityResult are mostly
 * prepared on a background executor and posted back through mHandler, because they reach the page
 * as javascript: strings passed to loadUrl.
 */
package com.dralavo.webview.fragment;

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

import com.dralavo.webview.R;
import com.template.util.loadingView.BiuLoadingView;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import lib.base.common.AppContextHolder;
import lib.framework.core.widget.dialog.DialogUtils;
import com.bi.baseui.utils.PermissionCallback;
import com.bi.baseui.utils.PermissionHelper;
import lib.framework.core.net.url.UrlCodec;
import com.obdelia.webview.api.UserAgentHolder;
import lib.framework.app.scheme.PackageUtils;
import com.template.util.StringUtils;
import lib.web.kit.client.IWebView;
import lib.web.kit.client.IWebViewUIClient;
import lib.web.kit.js.JsInterfaceV2;
import lib.web.kit.config.WebViewConfig;
import lib.web.kit.util.ThumbnailUtils;

import io.reactivex.disposables.Disposable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obdelia.webview.api.IJsApiModule;
import com.obdelia.webview.api.JsApiRegistry;
import hybrid.bridge.api.IJsSupportWebApi;

import infra.base.log.api.Logger;
import com.template.util.toast.ToastUtil;

public class WebViewFragment extends Fragment implements IWebView {
    private static final String TAG = "WebViewFragment";

    //缓存当前的url
    private static final String CURRENT_URL = "current_url";

    /**
     * Argument key for the start URL; each newInstance stores the URL already passed through
     * UrlCodec.encode, and initData, onResume and the reload sentinel read it back.
     */
    public static final String LOAD_URL = "load_url";

    /**
     * Local asset page loaded by onReceivedError; loadUrlInner finishes the activity instead of
     * reloading it, and the back key on it also finishes the activity.
     */
    public static final String ERR_PAGE="file:///android_asset/web_error.html";
    /**
     * Sentinel URL that shouldOverrideUrlLoading intercepts; instead of navigating to it, the
     * argument URL is loaded again.
     */
    private static final String ERR_RELOAD_PAGE = "http://wp.webapp.example/?action=errReload";
    //webview feature，用于适配不同需求的webview
    public static final String WEB_VIEW_FEATURE = "web_view_feature";

    private static final String WEB_VIEW_PULL = "WEB_VIEW_PULL";

    public View mRootView;
    private Bundle mBundle;
    private WebView mWebView;
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    // 提供给js回调的方法
    private static final String INVOKE_WEB_METHOD = "javascript:try{window.appCallBack(%s)}catch(e){if(console)console.log(e)}";

    /**
     * Script template for sendBase64ImageToWeb: the first placeholder takes the result type, the
     * second takes JSON text the page parses with JSON.parse, and any exception goes to the page
     * console instead of propagating.
     */
    private static final String RESULT_TO_WEB = "javascript:try{window.unifiedResultToWeb('%s',JSON.parse('%s'));}catch(e){if(console)console.log(e)}";

    /**
     * Script template for picture results, filling type, code, message and data into one
     * single-quoted JSON string; for example type 0, code 2, empty message and data [] give the
     * page a string whose code is 2, message empty and data an empty array.
     */
    private static final String RESULT_TO_WEB_STRING = "javascript:try{window.unifiedResultToWeb('%s','{\"code\":%s,\"message\":\"%s\",\"data\":%s}');}catch(e){if(console)console.log(e)}";

    /**
     * Name under which JsActivityBridge is exposed to the page; onDestroy removes the bridge by
     * the same name.
     */
    private static final String JS_OPERATION_YY_CLIENT = "YYClient";//h5 通过该字段交互
    /**
     * Pending single-Uri chooser callback from the openFileChooser overloads; set to null after a
     * value is delivered so it is answered only once.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-Uri callback from onShowFileChooser; the denial path and onActivityResult
     * check it before uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * When true, onReceivedSslError proceeds without asking; both dialog answers reset it to
     * false.
     */
    private boolean ignoreSslError = false;
    /**
     * Set by applyWebViewFeature from feature 32 and read by initData, so the features must be
     * applied before the first load.
     */
    private boolean mIsShowLoading = true;
    /**
     * Main-thread handler that carries results computed on the executor back to the thread the
     * WebView is used on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Lets onResume skip its reload on the first resume, since initData has just started loading.
     */
    private boolean isFirstLoadUrl = true;
    private View mContainer;

    private Disposable mUploadDisposal = null;
    private String accessType;
    private PermissionHelper permissionHelper;

    /**
     * Stores only the URL; with no feature value, initView reads 0 and adds nothing to the feature
     * set.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();

        Bundle bundle = new Bundle();
        bundle.putString(LOAD_URL, UrlCodec.encode(url));
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Same as the single-URL factory, but also stores the raw feature value for initView to add to
     * mWebViewFeature.
     */
    public static WebViewFragment newInstance(String url, int webViewFeature) {
        WebViewFragment fragment = new WebViewFragment();

        Bundle bundle = new Bundle();
        bundle.putString(LOAD_URL, UrlCodec.encode(url));
        bundle.putInt(WEB_VIEW_FEATURE, webViewFeature);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Only getValue() of the given config is stored, so the fragment rebuilds its own feature set
     * from that int.
     */
    public static WebViewFragment newInstance(String url, WebViewConfig webViewFeature) {
        WebViewFragment fragment = new WebViewFragment();

        Bundle bundle = new Bundle();
        bundle.putString(LOAD_URL, UrlCodec.encode(url));
        bundle.putInt(WEB_VIEW_FEATURE, webViewFeature.getValue());

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * 加载loading view
     */
    public void showLoadingView() {
        // Created lazily and attached to the activity once; later calls only show it again.
        if (mLoadingView == null) {
            mLoadingView = new BiuLoadingView(getActivity());
            mLoadingView.attachToParent( getActivity());
        }
        mLoadingView.show();
    }
    /**
     * 显示loading 弹窗
     */
    public void showLoadingDialog() {
        // Keeps the loading view from being shown on a destroyed or finishing activity.
        if (getActivity() != null && !getActivity().isDestroyed( ) && !getActivity().isFinishing()) {
            showLoadingView();
        }
    }
    /**
     * 隐藏loading 弹窗
     */
    public void hideLoading() {
        hideLoadingView();
    }
    /**
     * 加载loading view
     */
    public void showLoadingView(String container) {
        // container is not used; this behaves like showLoadingView().
        showLoadingView();
    }

    /**
     * 隐藏loading view
     */
    public void hideLoadingView() {
        // Does nothing if the loading view was never created.
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
    }


    private BiuLoadingView mLoadingView;

    public void setEnablePullRefresh(boolean enable) {
    }

    private JsInterfaceV2 mJsInterfaceV2;

    /**
     * 设置模块API
     */
    private void setJsModuleApi() {
        // Returns early before initView has found the WebView.
        if (mWebView == null) {
            return;
        }
        // mJsSupportWebbApi is passed in here, so setIJsSupportWebApi must be called before
        // onCreateView for its value to reach the bridge.
        mJsInterfaceV2 = new JsInterfaceV2(mWebView, mJsSupportWebbApi);
        Map<String, IJsApiModule> modules = JsApiRegistry.INSTANCE.getModules();
        // Every module registered in JsApiRegistry at this moment is added; modules registered
        // later need addJsApiModule.
        if (modules != null && modules.size() > 0) {
            Iterator<Map.Entry<String, IJsApiModule>> iterator = modules.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, IJsApiModule> next = iterator.next();
                mJsInterfaceV2.addModule(next.getValue());
            }
        }
        // Modules are added before exposure, so scripts on the next page load see the full set.
        mWebView.addJavascriptInterface(mJsInterfaceV2, "AndroidJSInterfaceV2");
    }

    /**
     * 增加module
     */
    public void addJsApiModule(IJsApiModule module) {
        // Ignored until setJsModuleApi has created the bridge in initListener, so calls made
        // before onCreateView are dropped.
        if (mJsInterfaceV2 != null) {
            mJsInterfaceV2.addModule(module);
        }
    }

    /**
     * 加载实时网络JS
     *
     * @param js    需要加载的JS
     * @param value 返回值 ,ValueCallback返回值为两种。 有值情况是Json字符串，如果是文本则带引号（""）。
     */
    public void loadJavaScript(String js, ValueCallback<String> value) {
        if (mWebView != null) {
            // evaluateJavascript delivers the result to value; if it throws, the script runs
            // through loadUrl instead and value is not called.
            try {
                mWebView.evaluateJavascript(js, value);
            } catch (Exception e) {
                Logger.errorTrace(TAG, "", e);
                Logger.info(TAG, "switch to call loadUrl");
                mWebView.loadUrl(js);
            }
        }
    }


    /**
     * 添加j-s交互对象
     */
    @SuppressLint("JavascriptInterface")
    public void addJsInterface(Object object, String name) {
        // Before onCreateView there is no WebView, and the object is not added.
        if (mWebView == null) {
            return;
        }

        mWebView.addJavascriptInterface(object, name);
    }

    public WebView getWebView() {
        return mWebView;
    }

    private String mCurrentUrl;

    private IWebViewUIClient mIWebViewUIClient;

    private WebChromeClient mChromeClient;

    private WebViewClient mWebViewClient;

    private DownloadListener mDownloadListener;

    private ProgressBar progressBar;

    private IJsSupportWebApi mJsSupportWebbApi;

    /**
     * Feature set filled in initView from the argument value; applyWebViewFeature queries it with
     * has().
     */
    private final WebViewConfig mWebViewFeature = new WebViewConfig();


    @SuppressLint("SetJavaScriptEnabled")
    private void applyWebViewFeature() {
        // Runs from initListener after initView, so in normal setup the WebView already exists.
        if (mWebView == null) {
            Logger.warn(TAG, "warnning: fail apply webview feature, target webview is null.");
            return;
        }

        // Feature 32 turns on the loading view that initData shows after the first loadUrl.
        if (mWebViewFeature.has(32)) {
            mIsShowLoading = true;
        } else {
            mIsShowLoading = false;
        }


        // Feature 16 makes the WebView see-through, both by its color and by zeroing the alpha of
        // the background drawable.
        if (mWebViewFeature.has(16)) {
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            if (mWebView.getBackground() != null) {
                // 设置透明的背景色
                mWebView.getBackground().setAlpha(0);
            }
        }

        // Errors from adding the bridge or changing the JavaScript setting are logged, and the
        // rest of the setup still runs.
        try {
            // Feature 1 decides whether JavaScript runs. Without it, the
            // setJavaScriptEnabled(true) from initView is turned off here and JsActivityBridge is
            // not added.
            if (mWebViewFeature.has(1)) {
                mWebView.addJavascriptInterface(new JsActivityBridge(getActivity()), JS_OPERATION_YY_CLIENT);
                mWebView.getSettings().setJavaScriptEnabled(true);
            } else {
                mWebView.getSettings().setJavaScriptEnabled(false);
            }
        } catch (Throwable e) {
            Logger.warnFormat(TAG, "", e);
        }


        // Feature 2 allows the default cache; without it, every load bypasses the cache.
        if (mWebViewFeature.has(2)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
            }
        } else {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // Features 4 and 8 clear form data and history. Features are applied once per created
        // view.
        if (mWebViewFeature.has(4)) {
            mWebView.clearFormData();
        }
        if (mWebViewFeature.has(8)) {
            mWebView.clearHistory();
        }

        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        // From Lollipop on, HTTPS pages may not load HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_NEVER_ALLOW
            );
        }

        UserAgentHolder appInfo = UserAgentHolder.INSTANCE;
        // The app suffix is appended to the WebView's own user agent after a space; an empty
        // suffix leaves the user agent unchanged.
        if (!TextUtils.isEmpty(appInfo.getUserAgentSuffix())) {
            String orgUA = mWebView.getSettings().getUserAgentString();
            String newUA = orgUA + " " + appInfo.getUserAgentSuffix();
            mWebView.getSettings().setUserAgentString(newUA);
        }
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // Remote debugging of page contents is switched on only in debug builds on KitKat or
        // later.
        if ((AppContextHolder.getInstance().isDebug()) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Runs on the executor thread, builds the JSON there and posts the page call to the main
     * thread. An empty array gives code 2 with data [], otherwise code 1 with the thumbnail JSON.
     */
    private void postPictureResultToWeb(final String[] srcImgs, final int type) {
        String resultJson;
        int code;
        if (StringUtils.isEmpty(srcImgs)) {
            resultJson = "[]";
            code = 2; // 无缩略图
        } else {
            resultJson = ThumbnailUtils.toJsonString(srcImgs);
            code = 1;
        }
        final String actualResultJson = resultJson;
        final int actualCode = code;
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendPictureTakerResult(type, actualCode, actualResultJson);
                }
            });
        }
    }

    /***
     * 设置js交互模块
     */
    public void setIJsSupportWebApi(IJsSupportWebApi jsSupportWebbApi) {
        // Read only by setJsModuleApi, so set this before the view is created.
        mJsSupportWebbApi = jsSupportWebbApi;
    }

    /**
     * 设置webview的UI等控制，各项接口已定义
     */
    public void setWebViewUIClient(IWebViewUIClient iWebViewUIClient) {
        // Read on every callback, so it may be set or replaced at any time.
        mIWebViewUIClient = iWebViewUIClient;
    }

    /**
     * 设置webviewclient
     */
    public void setWebViewClient() {
        if (mWebView == null) {
            return;
        }

        // Built once and reused, so calling setWebViewClient again only reinstalls the same
        // client.
        if (mWebViewClient == null) {
            mWebViewClient = new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    if (mIWebViewUIClient != null) {
                        mIWebViewUIClient.onPageFinished(view, url);
                    }
                    // Installing the download listener after every finished page also picks up a
                    // listener given later through setDownloadListener.
                    setDownLoadListener();
                    hideLoading();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap bm) {
                    if (mIWebViewUIClient != null) {
                        mIWebViewUIClient.onPageStarted(view, url, bm);
                    }

                    super.onPageStarted(view, url, bm);
                    if (url != null && !url.contains("file://")) {
                        mCurrentUrl = url;
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
                    // The error page is loaded only when it is not already showing, so an error
                    // while loading it does not set off another load of itself.
                    if (!ERR_PAGE.equalsIgnoreCase(mWebView.getUrl())) {
                        loadUrl(ERR_PAGE);
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    Logger.warn(TAG, "onReceivedSslError error=" + error);
                    if (ignoreSslError) {
                        handler.proceed();
                    } else {

                        // The failing host is only logged; the dialog below lets the user decide.
                        if(error != null && error.getUrl() != null){
                            String url = error.getUrl();
                            try {
                                URL urlBean = new URL(url);
                                String host = urlBean.getHost();
                                Logger.warnFormat(TAG,"onReceivedSslError:%s",host);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }

                        Activity ownerActivity=null;
                        // Uses the WebView's own context when it is an Activity, otherwise the
                        // fragment's activity. With no activity, no dialog is shown and the
                        // handler gets neither proceed nor cancel.
                        if (view != null && view.getContext() instanceof Activity) {
                            ownerActivity = (Activity) view.getContext();
                        }else if (mWebView != null) {
                            ownerActivity =  getActivity();
                        }
                        if(ownerActivity!=null) {
                            DialogUtils.showConfirmDialog(ownerActivity, AppContextHolder.getInstance().getContext().getString(R.string.webview_ssl_error_tittle),
                                    AppContextHolder.getInstance().getContext().getString(R.string.webview_ssl_error_content),
                                    AppContextHolder.getInstance().getContext().getString(R.string.ms_yes),
                                    AppContextHolder.getInstance().getContext().getString(R.string.ms_no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // A which of 0 proceeds with the load; any other value
                                            // cancels it.
                                            if (which == 0) {
                                                Logger.info(TAG, "onReceivedSslError onOk");
                                                ignoreSslError = false;
                                                handler.proceed();
                                            } else {
                                                Logger.info(TAG, "onReceivedSslError onCancel");
                                                ignoreSslError = false;
                                                handler.cancel();
                                            }
                                        }
                                    }, false);
                        }
                    }
                }

                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Nullable
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // Only logs each request; the base class decides the response.
                    Logger.info(TAG,"shouldInterceptRequest " +request.getUrl());
                    return super.shouldInterceptRequest(view, request);
                }

                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                    // Back on either error URL closes the activity instead of staying on the error
                    // page.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && (ERR_PAGE.equals(view.getUrl()) || ERR_RELOAD_PAGE.equals(view.getUrl()))) {
                        getActivity().finish();
                        return true;
                    }

                    // Any other back key is claimed here, so the WebView does not act on it.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }

                    return super.shouldOverrideKeyEvent(view, event);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Order matters. Non-network schemes go to another app, then the reload
                    // sentinel restarts the argument URL, then the UI client may claim the URL,
                    // and only after that are http and https loaded in this view. For example,
                    // tel:123 fails isNetworkScheme and is passed to openThirdPartApp.
                    if (!isNetworkScheme(url)) {
                            openThirdPartApp(getContext(), url);
                            return true;
                    }else if (url.equals(ERR_RELOAD_PAGE)) {
                        // 点击重新加载
                        loadUrl(mBundle.getString(LOAD_URL));
                        return true;
                    }

                    if (mIWebViewUIClient != null && mIWebViewUIClient.shouldOverrideUrlLoading(view, url)) {
                        return true;
                    }

                    // Records the URL for onResume and request code 7100 before it is loaded.
                    if (!StringUtils.isEmpty(url) && url.startsWith("http")) {
                        mCurrentUrl = url;
                    }

                    // Loading in the same view and returning true keeps http and https navigation
                    // inside this WebView.
                    if (view != null && !StringUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {// 处理http和https开头的url
                        view.loadUrl(url);
                        return true;
                    }

                    return super.shouldOverrideUrlLoading(view, url);
                }
            };
        }
        mWebView.setWebViewClient(mWebViewClient);
    }



    /**
     * 设置webchromeclient
     */
    public void setWebChromeClient() {
        if (mWebView == null) {
            return;
        }

        // Built once and reused, like the WebViewClient.
        if (mChromeClient == null) {
            mChromeClient = new WebChromeClient() {

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (mIWebViewUIClient != null) {
                        mIWebViewUIClient.onReceivedTitle(view, title);
                    }
                    super.onReceivedTitle(view, title);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // At 100 the bar is hidden; any other value shows it at that progress.
                    // progressBar must already be found by initView.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }

                // These openFileChooser overloads carry no @Override; older WebViews that predate
                // onShowFileChooser call them by signature. Only the three-argument form passes
                // its accept type on.
                public void openFileChooser(ValueCallback<Uri> valueCallback) {
                    uploadMessage = valueCallback;
                    checkPermission(null);
                }

                public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                    uploadMessage = valueCallback;
                    checkPermission(null);
                }

                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                    uploadMessage = valueCallback;
                    checkPermission(acceptType);
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    uploadMessageAboveL = filePathCallback;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String acceptTypes = null;
                        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                            acceptTypes = fileChooserParams.getAcceptTypes()[0];
                        }
                        checkPermission(acceptTypes);
                    } else {
                        checkPermission(null);
                    }
                    return true;
                }
            };
        }

        mWebView.setWebChromeClient(mChromeClient);
    }

    /**
     * Stores the type, creates the permission helper once and asks for both storage permissions. A
     * grant opens the chooser; a denial answers the pending callback with null so the page is not
     * left waiting.
     */
    private void checkPermission(final String acceptType) {
        accessType = acceptType;
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        permissionHelper.requestPermissions(new PermissionCallback(){
            @Override
            public void onDenied() {
                //拒绝
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
            }
            @Override
            public void onGranted() {
                openChooserActivity(acceptType);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    /**
     * Fills RESULT_TO_WEB_STRING with an empty message and runs it through loadUrl; only the
     * script length is logged, not the data.
     */
    private void sendPictureTakerResult(int type, int code, String data) {
        if (mWebView != null) {
            String url = String.format(RESULT_TO_WEB_STRING, type, code, "", data);
            Logger.info(TAG, "[handlePictureTaker]." + "type=" + type + ",len=" + url.length());
            mWebView.loadUrl(url);
        }
    }


    /**
     * 发送base64字符串给web端
     *
     * @param base64Imgs 图片数据
     * @param type       类型
     */
    private void sendBase64ImageToWeb(String base64Imgs, int type) {
        // Nothing is sent for empty data, a destroyed WebView, or type 0, which
        // handleThumbnailResult keeps for unknown request codes.
        if (StringUtils.isEmpty(base64Imgs) || mWebView == null || type == 0) {
            return;
        }
        String url = String.format(RESULT_TO_WEB, type, base64Imgs);
        Logger.info(TAG, "[base64ImageToWeb]." + "type=" + type + ",len=" + url.length());
        mWebView.loadUrl(url);
    }

    private String getCurrentUrl() {
        return mCurrentUrl;
    }

    /**
     * Receives request codes 6101 to 6899. Codes 6101 and 6103 read a path array and 6102 reads a
     * single path; any other code in that range keeps type 0 and an empty array.
     */
    private void handlePictureTaker(int requestCode, int resultCode, Intent data) {
        if (mWebView == null) {
            //当前webview 已destory，直接返回
            return;
        }
        int type = 0;
        String[] src = new String[0];
        // On success the thumbnail work moves to the executor. On cancel or missing data, a type
        // 0, code 2 result with an empty array is sent at once.
        if (resultCode != Activity.RESULT_CANCELED && data != null) {
            if (requestCode == 6101) {
                type = 1;
                src = data.getStringArrayExtra("portrait_clip_key");
            } else if (requestCode == 6102) {
                type = 2;
                src =new String[]{data.getStringExtra("portrait_clip_key")};
            } else if(requestCode == 6103) {
                type = 3;
                src = data.getStringArrayExtra("portrait_clip_key");
            }
            final String[] srcImgs = src;
            final int actualType = type;
            YYTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    postPictureResultToWeb(srcImgs, actualType);
                }
            }, 0);
        } else {
            String url = String.format(RESULT_TO_WEB_STRING, 0, 2, "", "[]");
            Logger.info(TAG, "[handlePictureTaker].[cancel]");
            mWebView.loadUrl(url);
        }
    }



    /**
     * 将缩略图数据转换为JSON数组字符串
     *
     * @param srcImgs 图片路径
     */
    private String handleThumbnailRetToWeb(final String[] srcImgs) {
        // Builds one JSON object per path and skips paths for which ThumbnailUtils returns null.
        // For three paths with one null result, the array has two entries; if none are left it
        // returns null, and nothing is sent.
        if (srcImgs != null && srcImgs.length > 0) {
                JSONArray data = new JSONArray();
                for (int i = 0; i < srcImgs.length; i++) {
                    JSONObject voice = ThumbnailUtils.toThumbnailJson(srcImgs[i]);
                    if (voice != null) {
                        data.put(voice);
                    }
                }
                if (data.length() > 0) {
                    Logger.info("handleThumbnailRetToWeb", "[ReturnBase64ImgToWeb].imgSizes=" + data.length());
                    return data.toString();
                }
            }

        return null;
    }



    /**
     * Runs on the executor thread and maps request codes to result types: 3010 to 4, 3011 to 5,
     * 2010 to 3 and 2011 to 2. Other codes leave type 0 and null data, which sendBase64ImageToWeb
     * ignores.
     */
    private void handleThumbnailResult(int requestCode, Intent data) {
        int type = 0;
        String base64Imgs = null;

        switch (requestCode) {
            case 3010: {
                base64Imgs = handleThumbnailRetToWeb(new String[]{data.getStringExtra("portrait_clip_key")});
                type = 4;
                break;
            }
            case 3011: {
                base64Imgs = handleThumbnailRetToWeb(new String[]{data.getStringExtra("portrait_clip_key")});
                type = 5;
                break;
            }
            case 2010: {
                base64Imgs = handleThumbnailRetToWeb(data.getStringArrayExtra("portrait_clip_key"));
                type = 3;
                break;
            }
            case 2011: {
                base64Imgs = handleThumbnailRetToWeb(data.getStringArrayExtra("portrait_clip_key"));
                type = 2;
                break;
            }
        }
        final int actualType = type;
        final String actualBase64Imgs = base64Imgs;
        // The script is posted to the main thread because it is run through the WebView.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    sendBase64ImageToWeb(actualBase64Imgs, actualType);
                }
            });
        }

    }

    /**
     * Receives every request code outside 6101 to 6899 that reaches the end of onActivityResult,
     * including 2001 after the chooser; only RESULT_OK with data is processed, and that work runs
     * on the executor.
     */
    private void handleWebActResult(int requestCode, int resultCode, Intent data) {
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                handleThumbnailResult(requestCode, data);
            }
        }, 0);
    }

    /**
     * 判断是否网络scheme
     * 中转链接不能判断为true
     */
    private boolean isNetworkScheme(String url) {
        // Links to this one host count as non-network, so they open in another app even over
        // https.
        try {

            Uri uri = Uri.parse(url);
            if (uri != null) {
                if ("play.app.goo.gl".equals(uri.getHost())) {
                    return false;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }

        // A prefix check only, in which "http" also covers "https". For example, an rtsp URL
        // counts as network and is left to the WebView, while a mailto: URL goes to another app.
        return !TextUtils.isEmpty(url)
                && (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp") || url.startsWith("rtmp") || url.startsWith("rtsp"));
    }

    /**
     * Opens the URL in whichever app resolves ACTION_VIEW; if none resolves, a toast is posted to
     * the main thread.
     */
    private void openThirdPartApp(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            YYTaskExecutor.postToMainThread(() -> ToastUtil.showToast(R.string.webview_error_tips));
        } else {
            try {
                // Schemes that PackageUtils reports as internal keep the current task, and others
                // start in a new task; in both cases the caller's package name is added as the
                // pkg_name extra.
                if (!PackageUtils.isInternalScheme(context, url)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                }
                intent.putExtra("pkg_name", context.getPackageName());
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.error("ANFE", e.toString());
            }
        }
    }

    /**
     * 处理下载
     */
    private void handleDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The download is not done here; the URL goes to an ACTION_VIEW intent for any app that
        // resolves it. With no such app a failure toast is shown, and with no activity nothing
        // happens.
        Logger.info(TAG, "url=" + url);
        Logger.info(TAG, "userAgent=" + userAgent);
        Logger.info(TAG, "contentDisposition=" + contentDisposition);
        Logger.info(TAG, "mimetype=" + mimetype);
        Logger.info(TAG, "contentLength=" + contentLength);

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (getActivity() != null) {
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Logger.info(TAG, "can not found activity by this intent:" + intent);
                Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void enablePullRefresh(boolean isEnable) {
    }



    /**
     * 刷新页面
     */
    public void loadUrl(String load_url) {
        if (mWebView == null) {
            return;
        }
        // 网络链接处理
        if (TextUtils.isEmpty(load_url)) {
            // An empty URL shows a toast and nothing is loaded.
            Toast.makeText(getActivity(), "网址不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        Logger.info(TAG, "loadUrl url=" + load_url);
        // The URL goes through UrlCodec.encodeUrl before loadUrlInner compares it with the
        // WebView's current URL.
        load_url = UrlCodec.encodeUrl(load_url);
        loadUrlInner(load_url);

    }


    /**
     * 这里刷新页面
     */
    private void loadUrlInner(String load_url) {
        if (mWebView == null) {
            return;
        }
        mCurrentUrl = load_url;
        boolean isEquals = mWebView.getUrl() != null && (mCurrentUrl.equals(mWebView.getUrl()) || mWebView.getUrl().equals(mCurrentUrl + "#/"));
        if (isEquals) {
            //已经是相同的页面了，如果是出错提示页面，结束页面
            if (ERR_PAGE.compareToIgnoreCase(mCurrentUrl) == 0) {
                getActivity().finish();
                return;
            }

            mWebView.reload();
        } else {
            mWebView.loadUrl(load_url);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Handles only the chooser request with a pending array callback, which is answered and
        // then cleared.
        if (requestCode != 2001 || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // Several selections fill one entry per clip item, but a non-null data string replaces
            // them with a single Uri; three clip items plus a data string give one Uri. Cancel or
            // a missing intent delivers null.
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
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * An empty accept type opens the chooser for any type. Request code 2001 brings the result
     * back through onActivityResult.
     */
    private void openChooserActivity(String acceptType) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        if (TextUtils.isEmpty(acceptType)) {
            acceptType = "*/*";
        }
        i.setType(acceptType);
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 2001);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 7100 reloads mCurrentUrl, and 7200 calls the page's reshPart function; both return
        // at once.
        if (requestCode == 7100) {
            loadUrl(mCurrentUrl);
            return;
        } else if (requestCode == 7200) {
            if (mWebView != null) {
                // evaluateJavascript exists from KitKat on, so API 18 and below use loadUrl; a
                // throw also falls back to loadUrl.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mWebView.loadUrl("javascript:reshPart()");
                } else {
                    try {
                        mWebView.evaluateJavascript("javascript:reshPart()", null);
                    } catch (Exception e) {
                        Logger.errorTrace(TAG, "", e);
                        mWebView.loadUrl("javascript:reshPart()");
                    }

                }
            }
            return;
        } else if (requestCode == 2001) {
            // For 2001 the array callback takes precedence; otherwise data.getData() goes to the
            // single-Uri callback, and it is null on cancel.
            if (null == uploadMessage && uploadMessageAboveL == null) {
                return;
            }
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
        // Code 2001 does not return, so the chooser result also reaches the permission helper and
        // then handleWebActResult.
        if(permissionHelper!=null){
            permissionHelper.onActivityResult(requestCode,resultCode,data);
        }
        // Codes 6101 to 6899 go to handlePictureTaker, and all others to handleWebActResult.
        if ((requestCode > 6100) && (requestCode < 6900)) {
            handlePictureTaker(requestCode, resultCode, data);
        }else{
            handleWebActResult(requestCode, resultCode, data);
        }
    }

    /**
     * Exposed to the page when feature 1 is set; it holds the activity that was attached when
     * applyWebViewFeature ran. Its interface methods are called on a background thread of the
     * WebView, not on the main thread.
     */
    public class JsActivityBridge {
        public Activity activity;

        public JsActivityBridge(Activity activity) {
            this.activity = activity;
        }

        /**
         * Lets page script close the hosting activity.
         */
        @JavascriptInterface
        public void finishActivity() {
            this.activity.finish();
        }
    }

    private static final String ANDROID_JS_INTERFACE_V_2 = "AndroidJSInterfaceV2";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mBundle is read here and used later by initView, initData, onResume and the reload
        // sentinel.
        mBundle = getArguments();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and kept when the view is destroyed; a later call detaches the
        // kept view from its old parent so it can be added again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.layout_fragment_web, container, false);
            // Order matters. initView(Bundle) restores mCurrentUrl, initView() finds the views and
            // fills the feature set, initListener applies the features and clients, and initData
            // loads. initData then overwrites mCurrentUrl with the argument URL.
            initView(savedInstanceState);
            initView();
            initListener();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mContainer != null && mContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(permissionHelper!=null){
            permissionHelper.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    public void onResume() {
        mWebView.onResume();
        super.onResume();

        // The first resume follows initData, which has already started the load.
        if (isFirstLoadUrl) {
            isFirstLoadUrl = false;
            return;
        }
        // A non-null mCurrentUrl is chosen as url and equals itself, so loadUrl runs only when
        // mCurrentUrl is null and the arguments hold a URL.
        String url = null;
        if (getCurrentUrl() != null) {
            url = getCurrentUrl();
        } else {
            url = mBundle.getString(LOAD_URL);
        }
        if (url != null && !url.equals(mCurrentUrl)) {
            loadUrl(url);
        }
    }


    @Override
    public void onPause() {
        if (mWebView == null) {
            return;
        }
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mWebView.onPause();
    }

    @Override
    public void onDestroy() {
        hideLoading();
        // Teardown order: the bridge is removed, the download listener cleared and the WebView
        // detached from its parent, then the module bridge and the WebView are destroyed. Errors
        // are logged, not thrown, and mWebView becomes null so later calls return early.
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mWebView.removeJavascriptInterface(JS_OPERATION_YY_CLIENT);
            }
            mWebView.setDownloadListener(null);
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            if (mUploadDisposal != null && !mUploadDisposal.isDisposed()) {
                mUploadDisposal.dispose();
            }
            try {
                mJsInterfaceV2.destroy();
                mWebView.destroy();
            } catch (Throwable t) {
                Logger.fatal(TAG, "webview destroy error!!!", t);
            }
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView's URL for initView(Bundle) after recreation.
        outState.putString(CURRENT_URL, mWebView.getUrl());
    }


    public void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The restored URL goes through UrlCodec.encode, the same call newInstance uses for
            // the argument URL.
            mCurrentUrl = UrlCodec.encode(savedInstanceState.getString(CURRENT_URL));
        }
    }

    public void initView() {
        mWebView = mRootView.findViewById(R.id.webview);

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are enabled here; applyWebViewFeature later turns JavaScript
        // off unless feature 1 is set.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        int webViewFeatureValue = this.mBundle.getInt(WEB_VIEW_FEATURE);
        // A missing feature argument reads as 0 and adds nothing.
        if (webViewFeatureValue != 0) {
            mWebViewFeature.add(webViewFeatureValue);
        }
        progressBar = mRootView.findViewById(R.id.progress_pb);
    }

    public void initListener() {
        applyWebViewFeature();
        setJsModuleApi();
        setWebViewClient();
        setWebChromeClient();
    }

    public void initData() {
        // When the arguments carry no URL, loadUrl shows a toast and loads nothing.
        mCurrentUrl = mBundle.getString(LOAD_URL);
        loadUrl(mCurrentUrl);
        if (mIsShowLoading) {
            showLoadingDialog();
        }
    }

    public void setDownLoadListener() {
        if (mWebView == null) {
            return;
        }

        // The default listener, which routes to handleDownload, is built only if none was given
        // through setDownloadListener.
        if (mDownloadListener == null) {
            mDownloadListener = (url, userAgent, contentDisposition, mimetype, contentLength) ->
                    handleDownload(url, userAgent, contentDisposition, mimetype, contentLength);
        }
        mWebView.setDownloadListener(mDownloadListener);
    }

    /**
     * Takes effect the next time setDownLoadListener runs, which happens after each finished page.
     */
    public void setDownloadListener(DownloadListener downloadListener) {
        mDownloadListener = downloadListener;
    }

}
