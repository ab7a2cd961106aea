/*
 * Hosts a web page in a web fragment and serves as the page's script bridge, so the page can set
 * the title, left and right title-bar buttons, the back key, the loading indicator and redirects.
 * initView reads launch options from the intent or the saved state, initData attaches the fragment
 * with the URL after query arguments are appended, and initObservers installs the page callbacks.
 * Back handling state (pageBackStyle, defaultBackEnabled, backBtnId, jsCallback) is shared between
 * the title bar, the hardware back key and the bridge calls, and is reset whenever a new page
 * starts loading. Open, load-start, load-finish and exit events are sent to the reporter with
 * timings taken from the stored timestamps.
 */
package com.template.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import common.util.display.DisplayUtils;
import infra.base.log.api.Logger;

import com.template.util.CommonUtils;
import com.template.util.DeviceUtils;
import com.template.util.HiidoReporter;
import com.template.util.TelephonyUtils;
import com.template.util.hiido.HiidoManager;
import com.template.util.taskexecutor.YYTaskExecutor;
import com.template.webview.title.RightBtnInfo;

import app.web.core.host.WebViewCallback;
import app.web.core.config.WebConfig;
import lib.core.util.JsonUtils;
import app.web.link.DeepLinkOpener;
import app.util3.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import mt.service.web.IJsApiModule;
import mt.service.web.IJsSupportWebApi;

import org.json.JSONArray;
import org.json.JSONObject;

import meta.annotation.file.FilePath;

public class JsSupportWebActivity extends BaseWebActivity implements IJsSupportWebApi {

    private static final String TAG = "JsSupportWebActivity";

    /**
     * Back style under which back first steps through WebView history; initView also uses it when
     * no style is given.
     */
    private static final String PAGE_BACK_STYLE_HISTORY = "history";

    public static final Pattern urlPattern = Pattern.compile("(?i)((?:http|https|ftp|file)://|(?:inline|data|about|javascript):|(?:.*:.*@))(.*)");


    /**
     * Taken from the "isFromBindPhone" extra; when true the back button is never shown and a skip
     * button replaces it after a 200 ms delay.
     */
    public boolean fromBindPhone;

    /**
     * Catches both Exception and Error around each dispatch, so a failing posted runnable such as
     * skipAndHideBackRunnable is logged instead of crashing the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {

            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage(), e);
            } catch (Error e) {
                Logger.error(TAG, e.getMessage(), e);
            }

        }
    };

    /**
     * A value of 1 sets RESULT_OK at start, so the caller gets OK however the page is closed.
     */
    public int refreshResult;


    /**
     * Only the exact value "disableRefresh" switches the fragment's offline mode off; it is saved
     * in the instance state so it survives recreation.
     */
    public String disableRefreshValue = "";


    /**
     * Restored from the saved state before the intent, and defaults to "history" when both are
     * empty.
     */
    public String pageBackStyle;


    public String webTitle = "";

    /**
     * When the page sets a nonzero androidBackBtn id, defaultBackEnabled becomes false and the
     * back key sends {"id":backBtnId} to jsCallback instead of navigating; onPageStarted restores
     * both to true and 0.
     */
    public boolean defaultBackEnabled = true;
    public int backBtnId = 0;
    public boolean fullScreen;
    /**
     * When true, titles from onReceivedTitle that don't start with "http" replace the title bar
     * text.
     */
    public boolean usePageTitle;

    /**
     * Callback from the latest setNavigationBar call; the back key and the custom left-button
     * click report to it.
     */
    public IJsApiModule.IJSCallback jsCallback;

    public boolean hideNavBar;
    /**
     * Millisecond timestamps: openTime is set by reportPageOpen, the load times by startWebLoad
     * and finishWebLoad; a nonzero loadEndTime marks a finished load in the exit report.
     */
    public long openTime = 0;
    public long loadStartTime = 0;
    public long loadEndTime = 0;
    public IJsApiModule.IJSCallback registeredCallback = null;
    /**
     * Read from "webviewFeature" with default 1 and passed to WebConfig when the fragment is
     * attached.
     */
    public int webViewFeature;

    /**
     * Static setters assign the field and return the value passed; the page-start callback uses
     * them to reset back-key routing.
     */
    public static boolean setDefaultBackEnabled(JsSupportWebActivity activity, boolean enabled) {
        activity.defaultBackEnabled = enabled;
        return enabled;
    }

    public static int setBackBtnId(JsSupportWebActivity activity, int id) {
        activity.backBtnId = id;
        return id;
    }

    /**
     * The listener is created by its field initializer, so it is non-null once the activity is
     * constructed.
     */
    public static View.OnClickListener getFinishListener(JsSupportWebActivity activity) {
        return activity.finishClickListener;
    }

    /**
     * True means the WebView loads the URL itself rather than handing it to the deep link opener.
     */
    public static boolean checkSpecialUrl(JsSupportWebActivity activity, String url) {
        return activity.isBlankOrSpecialUrl(url);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    // Finishes the referenced activity if it is still alive.
    public static class ActivityFinisher implements Runnable {
        /**
         * Held weakly because the finisher runs 3 s later; the isFinishing and isDestroyed checks
         * keep it from finishing an activity already on its way out.
         */
        public WeakReference<Activity> activityRef;

        public ActivityFinisher(Activity a) {
            this.activityRef = new WeakReference<>(a);
        }

        @Override
        public void run() {
            if (activityRef != null) {
                Activity a = activityRef.get();
                if (a != null && !a.isFinishing() && !a.isDestroyed()) {
                    a.finish();
                }
            }
        }
    }

    public String url;
    public long loadTimeout;

    @Override
    public void onSaveInstanceState(Bundle aSaveState) {
        // These keys are the ones initView reads back when the activity is recreated.
        super.onSaveInstanceState(aSaveState);
        aSaveState.putString("disableRefresh", disableRefreshValue);
        aSaveState.putString("web_page_back_style", pageBackStyle);
    }

    @Override
    public void setNavigationBarTitle(String title) {
        // The bridge may call from any thread, so off-main calls are posted with runOnUiThread and
        // run inside the title fragment's null check there.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            this.runOnUiThread(() -> {
                if (titleFragment != null) {
                    titleFragment.setTitle(title);
                }
            });
        } else {
            if (titleFragment != null) {
                titleFragment.setTitle(title);
            }
        }

    }

    @Override
    public void doNavigationBack() {
        // Same thread hop as setNavigationBarTitle; performBack runs on the main thread in both
        // branches.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            this.runOnUiThread(() -> {
                if (titleFragment != null) {
                    titleFragment.performBack();
                }
            });
        } else {
            if (titleFragment != null) {
                titleFragment.performBack();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The exit event is reported only when the press isn't spent on a history step, just
        // before the default back closes the activity.
        if (!onBackPressedHandler()) {
            reportPageExit();
            super.onBackPressed();
        }
    }

    /**
     * Returns true when it consumed the press by going back in WebView history. Example: with the
     * "history" style, after navigating A then B, back returns to A and yields true; on A
     * canGoBack is false, so it yields false and the caller closes the page.
     */
    public final boolean onBackPressedHandler() {
        Logger.info(TAG, "onBackPressedHandler  mPageDefBackStyle:" + pageBackStyle);
        boolean ret = false;

        //此处仅使用h5正常url页面的历史记录，不使用本地错误页面的
        if (pageBackStyle != null && webFragment != null) {
            WebView webView = webFragment.getWebView();
            // The case-insensitive compare against the local error page means a page showing that
            // error closes on back instead of returning through history.
            if (pageBackStyle.equals(PAGE_BACK_STYLE_HISTORY) && webView.getUrl() != null && "file:///android_asset/web_error.html".compareToIgnoreCase(webView.getUrl()) != 0 && webView.canGoBack()) {
                ret = true;
                webFragment.getWebView().goBack();
            }

        }

        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back button id set by the page routes the back key to the page's callback.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !defaultBackEnabled && jsCallback != null) {
            // Only the first press counts (repeat count 0), not key auto-repeat; the id map is
            // wrapped in single quotes so the callback receives it as a script string literal.
            Map<String, Object> para = new HashMap<>();
            para.put("id", backBtnId);
            jsCallback.invokeCallback("'" + JsonUtils.toJson(para) + "'");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The keyboard is hidden before the pause so it doesn't stay up over the next screen.
        hideInputMethod();
        super.onPause();
    }

    public final void hideInputMethod() {
        try {
            Logger.info(TAG, "hideInputMethod ");
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            // getCurrentFocus can return null when nothing has focus; the resulting exception is
            // caught and logged at info level.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Logger.info(TAG, "hideInputMethod error!");
        }

    }

    @Override
    public void loadContent() {

    }

    @Override
    public void initObservers() {
        // Without a web fragment no page callbacks are installed at all.
        if (webFragment == null) {
            return;
        }

        if (StringUtils2.isEqual(this.disableRefreshValue, "disableRefresh")) {
            webFragment.setOfflineMode(false);
        }


        webFragment.setJsListener(new WebViewCallback() {

            // Every new page resets the back button to the finish listener, shows it and restores
            // default back-key routing, so one page's title bar setup doesn't carry over to the
            // next.
            @Override
            public void onPageStarted(WebView aWebview, String url, Bitmap aFavicon) {
                if (titleFragment != null) {
                    titleFragment.setBackEnabled(true);
                    titleFragment.setBackClickListener(JsSupportWebActivity.getFinishListener(JsSupportWebActivity.this));
                }
                showBackBtn();
                setDefaultBackEnabled(JsSupportWebActivity.this, true);
                setBackBtnId(JsSupportWebActivity.this, 0);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.info(TAG, "onPageFinished url:" + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if (view != null) {
                    boolean isSpecial = checkSpecialUrl(JsSupportWebActivity.this, url);
                    if (!isSpecial) {
                        try {
                            DeepLinkOpener.INSTANCE.open(JsSupportWebActivity.this, url);
                            Logger.info(TAG, "Jump Success: " + url);
                            return true;
                        } catch (Throwable ex) {
                            Logger.error(TAG, "Jump Failed: " + url, ex);
                            return false;
                        }
                    }
                }
                return false;
            }

            @Override
            public void onReceivedTitle(WebView view, String url) {
                if ("about:blank".equals(url)) {
                    url = getString(R.string.webviewer_loading_fail);
                    titleFragment.setTitle(url);
                    if (loadTimeout > 0) {
                        YYTaskExecutor.postToMainThread(new ActivityFinisher(JsSupportWebActivity.this.getActivity()), 3000L);
                    }
                }

                if (url == null || !url.startsWith("http")) {
                    if (titleFragment != null && usePageTitle) {
                        titleFragment.setTitle(url);
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {


        super.onDestroy();
        // Drops the callback set through registerCallBack so it isn't held after destroy.
        if (registeredCallback != null) {
            registeredCallback = null;
        }

    }

    @Override
    public void initView(@Nullable Bundle aSaveInstance) {


        // Fills the fields from the intent; the back style and disableRefresh prefer the saved
        // state when recreating.
        Intent i = getIntent();

        refreshResult = i.getIntExtra("return_refresh", 0);
        if (refreshResult == 1) {
            this.setResult(Activity.RESULT_OK);
        }
        i.getIntExtra("return_refresh_part", 0);

        fullScreen = i.getBooleanExtra("full_screen", false);
        i.getBooleanExtra("usefeedback", false);

        usePageTitle = i.getBooleanExtra("usepagetitle", true);

        url = i.getStringExtra("url");

        // Country, language and id query arguments are added before the fragment loads the URL.
        url = appendCommonArgs(url);

        hideNavBar = i.getBooleanExtra("hideNav", false);


        //当前页面默认的返回样式，决定应用方式点击返回按钮，和手机物理返回键的行为
        if (aSaveInstance != null && !StringUtils2.isEmpty(aSaveInstance.getString("web_page_back_style")))
            pageBackStyle = aSaveInstance.getString("web_page_back_style");
        else
            pageBackStyle = i.getStringExtra("web_page_back_style");

        if (StringUtils2.isEmpty(pageBackStyle)) {
            pageBackStyle = PAGE_BACK_STYLE_HISTORY;
        }
        fromBindPhone = i.getBooleanExtra("isFromBindPhone", false);
        // Defaults to 1 when the extra is missing.
        webViewFeature = i.getIntExtra("webviewFeature", 1);

        webTitle = i.getStringExtra("webtitle");
        if (TextUtils.isEmpty(webTitle)) {
            // Falls back to the app name when no "webtitle" extra is given.
            webTitle = getString(R.string.app_name);
        }
        // When recreating, the saved value is used even if it is null; the intent is read only on
        // a fresh start.
        disableRefreshValue = (aSaveInstance == null) ? i.getStringExtra("disableRefresh") : aSaveInstance.getString("disableRefresh");
        
    }

    @Override
    public void onCreate(@Nullable Bundle aSaveBundle) {
        super.onCreate(aSaveBundle);

        // fromBindPhone is read after super.onCreate, so it carries the intent value only if
        // initView has already run by then.
        if (this.fromBindPhone) {
            mainHandler.postDelayed(skipAndHideBackRunnable, 200L);
        }

        // Sets openTime, which startWebLoad and reportPageExit measure from.
        reportPageOpen();
    }

    @Override
    public void initData(@Nullable Bundle aSaveInstance) {

       // The URL already carries the arguments appended in initView.
       attachWebFragment(aSaveInstance, url, new WebConfig(this.webViewFeature));

        // Registers this activity as the target of the page's bridge calls.
        webFragment.setJsApiWeb(this);
    }

    @Override
    public void setListeners() {
        int titleFontColor, btnColor;
        titleFontColor = this.getResources().getColor(R.color.web_title_font_default_color);
        btnColor = -1;
        // The back button is shown only when the page wasn't opened from bind-phone.
        configureTitleBar(this.fullScreen, !this.fromBindPhone, this.finishClickListener, this.webTitle, titleFontColor, btnColor, hideNavBar);
    }

    // Left item settings; nothing fills them from the page's parameters, so the defaults apply.
    public class LeftItemParams {
 
        public String enabled = null;
        public boolean hidden = false;
        public int id = 0;
    }


    public final boolean isBlankOrSpecialUrl(final String url) {
        // Empty or null URLs count as special, so the WebView callback never hands them to the
        // deep link opener.
        if (TextUtils.isEmpty(url)) {
            return true;
        }

        final String lowerCaseUrl = url.toLowerCase();
        return urlPattern.matcher(lowerCaseUrl).matches();
    }




    @Override
    public void enablePullRefresh(boolean enabled) {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            this.runOnUiThread(() -> {
                if (webFragment != null) {
                    webFragment.setPrivacyMode(enabled);
                }
            });
        } else
            webFragment.setPrivacyMode(enabled);

    }

    @Override
    public void hideNavigationBar() {
        // Collapses the title bar, with the same off-main hop and null check as the other title
        // calls.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            this.runOnUiThread(() -> {
                if (titleFragment != null) {
                    titleFragment.collapseRoot();
                }
            });
        } else {
            if (titleFragment != null) {
                titleFragment.collapseRoot();
            }
        }

    }

    @Override
    public void navigationTo(String url) {
        // JSONObject.quote escapes the URL into a string literal, so quotes or backslashes in it
        // can't break the call to the page's redirectUrl; the result is only logged.
        webFragment.evaluateScript("javascript:redirectUrl(" + JSONObject.quote(url) + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            Logger.info(TAG, "navigationTo result = " + s );
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent date) {
        super.onActivityResult(requestCode, resultCode, date);
        // Forwards the result to the fragment when one exists.
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, date);
        }
    }

    @Override
    public void registerCallBack(IJsApiModule.IJSCallback callback) {
        // Kept only until onDestroy clears it.
        this.registeredCallback = callback;
    }


    @Override
    public void saveFileToLocal(@FilePath String filePath) {

    }

    @Override
    public void setNavigationBar(String params, IJsApiModule.IJSCallback callback) {
        // Parsing and applying happen on the main thread because they touch title bar views.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            this.runOnUiThread(() -> applyNavigationBar(params, callback));
        } else {
            applyNavigationBar(params, callback);
        }
    }

    @Override
    public void setNavigationRightButton(String params, IJsApiModule.IJSCallback callback) {
        // Same thread hop as setNavigationBar, for the right-button list.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            this.runOnUiThread(() -> applyRightButtons(params, callback));
        } else {
            applyRightButtons(params, callback);
        }
    }

    @Override
    public void onShortCutPayDialog(String params, IJsApiModule.IJSCallback callback) {

    }

    @Override
    public void hideBackBtn() {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            this.runOnUiThread(() -> {
                if (titleFragment != null) {
                    // GONE removes the back button from the layout, not only from view.
                    titleFragment.setBackVisibility(View.GONE);
                }
            });
        } else {
            if (titleFragment != null) {
                titleFragment.setBackVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showBackBtn() {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            this.runOnUiThread(() -> {
                if (titleFragment != null) {
                    // With fromBindPhone the back button stays hidden even when a page asks to
                    // show it.
                    if (!fromBindPhone)
                        titleFragment.setBackVisibility(View.VISIBLE);
                }
            });
        } else {
            if (titleFragment != null) {
                if (!fromBindPhone)
                    titleFragment.setBackVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void showNobleRightButtonMore() {


    }

    @Override
    public void hideNobleRightButtonMore() {


    }

    @Override
    public void showProgressDialog(String progressText, boolean cancel, int displayMode) {
        // Text, cancel flag and display mode aren't used; only the fragment's loading view is
        // shown.
        if (webFragment != null) {
            webFragment.showLoadingIfAlive();
        }

    }

    @Override
    public void hideProgressDialog() {
        if (webFragment != null) {
            webFragment.dismissLoading();
        }

    }

    @Override
    public void startWebLoad(long startTime) {
        // Reports the URL and the time from page open to load start, in milliseconds.
        this.loadStartTime = startTime;
        HashMap<String, String> extra = new HashMap<>();
        extra.put("key1",url);
        extra.put("key2",String.valueOf(System.currentTimeMillis()-openTime));
        HiidoReporter.INSTANCE.report("60310","0002",extra);

    }

    @Override
    public void finishWebLoad(long endTime) {
        // Reports the load duration: a start of 1000 and an end of 1800 give "800".
        this.loadEndTime = endTime;
        HashMap<String, String> extra = new HashMap<>();
        extra.put("key1",url);
        extra.put("key2",String.valueOf(loadEndTime-loadStartTime));
        HiidoReporter.INSTANCE.report("60310","0003",extra);
    }

    @Override
    public void setNavigationBarAppearance(String params, IJsApiModule.IJSCallback callback) {

    }

    @Override
    public void setTitleWithBackground(String params, IJsApiModule.IJSCallback callback) {

    }
    /**
     * Parses the page's JSON; on a parse error whatever was read before it stays and the rest
     * stays null. The callback is stored and backBtnId is set even when the title fragment isn't
     * added, but the title bar and defaultBackEnabled are updated only when it is. Example:
     * {"androidBackBtn":{"id":5}} sets backBtnId to 5 and defaultBackEnabled to false, so the back
     * key then sends {"id":5}.
     */
    public final void applyNavigationBar(String params, IJsApiModule.IJSCallback callback) {
        JSONObject titleObj = null;

        JSONObject leftObj = null;

        JSONObject backBtnObj = null;

        JSONObject rightObj = null;

        this.jsCallback = callback;
        final LeftItemParams leftItemParamsObj = new LeftItemParams();

        try {

            JSONObject jsonObject = new JSONObject(params);
            titleObj = jsonObject.optJSONObject("title");

            leftObj = jsonObject.optJSONObject("leftItem");

            rightObj = jsonObject.optJSONObject("rightItem");
            backBtnObj = jsonObject.optJSONObject("androidBackBtn");
            if (backBtnObj != null) {
                backBtnId = backBtnObj.optInt("id");
            }

        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }



        if (titleFragment != null && titleFragment.isAdded()) {
            if (titleObj != null) {
                titleFragment.setTitle(titleObj.optString("title"));
            }

            if (leftObj != null) {
                // optString turns a boolean false into "false" as well, so both the string and the
                // boolean disable the button; a missing key gives null, which keeps it enabled.
                leftItemParamsObj.enabled = leftObj.optString("enabled", null);
                leftItemParamsObj.hidden = leftObj.optBoolean("hidden");
                leftItemParamsObj.id = leftObj.optInt("id");
                if (leftItemParamsObj.enabled != null && leftItemParamsObj.enabled.equals("false")) {
                    titleFragment.setBackEnabled(false);
                } else {
                    titleFragment.setBackEnabled(true);
                }

                // A nonzero id makes a tap on the back button report that id to the page; zero
                // puts the finish listener back.
                if (leftItemParamsObj.id != 0) {
                    titleFragment.setBackClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {

                            if (jsCallback != null) {
                                Map<String, Object> para = new HashMap();
                                para.put("id", leftItemParamsObj.id);


                                jsCallback.invokeCallback("'" + JsonUtils.toJson(para) + "'");
                            }
                        }
                    });
                } else {
                    titleFragment.setBackClickListener(getFinishListener(this));
                }

                if (leftItemParamsObj.hidden) {
                    hideBackBtn();
                } else {
                    showBackBtn();
                }
            }

            if (rightObj != null) {
                // A single right item from this call is added with zero end padding.
                addSingleRightButton(rightObj, callback);
            }

            if (backBtnObj != null) {
                // Only a present androidBackBtn object changes back-key routing; an id of 0 in it
                // restores the default back.
                if (backBtnId != 0) {
                    defaultBackEnabled = false;
                } else {
                    defaultBackEnabled = true;
                }
            }

        }
    }


    public final void addSingleRightButton(final JSONObject rightItem, final IJsApiModule.IJSCallback jsCallback) {
        addRightButton(rightItem, jsCallback, 0);
    }


    /**
     * Accepts "rightItems" as an array or as one object, adding each with a 22 dp end padding; a
     * missing key makes get throw, and the catch logs it.
     */
    public final void applyRightButtons(String params, final IJsApiModule.IJSCallback jsCallback) {
        if (titleFragment == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);

            if (jsonObject.get("rightItems") == null) {
                return;
            }

            if (jsonObject.get("rightItems") instanceof JSONArray) {
                JSONArray rightItems = jsonObject.optJSONArray("rightItems");
                for (int i = 0; i < rightItems.length(); i++) {
                    addRightButton(rightItems.optJSONObject(i), jsCallback, DisplayUtils.dpToPx(this, 22.0F));
                }
            } else if (jsonObject.get("rightItems") instanceof JSONObject) {
                addRightButton(jsonObject.optJSONObject("rightItems"), jsCallback, DisplayUtils.dpToPx(this, 22.0F));
            }

        } catch (Throwable t) {
            Logger.error(TAG, "", t);
        }
    }

    /**
     * Missing keys take optString and optInt defaults: "" for enabled, so only the text "false"
     * disables the button.
     */
    public final void addRightButton(final JSONObject rightItem, final IJsApiModule.IJSCallback jsCallback, int paddingEnd) {
        RightBtnInfo info = new RightBtnInfo();

        String enabled = rightItem.optString("enabled");
        boolean hidden = rightItem.optBoolean("hidden");
        String title = rightItem.optString("title");
        int color = rightItem.optInt("color");
        int rightBarItemImgStyle = rightItem.optInt("rightBarItemImgStyle", 0);

        String img = rightItem.optString("img");

        String style = rightItem.optString("style");
        info.style = style;
        info.title = title;
        info.hidden = hidden;

        info.img = img;


        // Forces full alpha on the page's RGB value: 0x3366CC becomes 0xFF3366CC, and a missing
        // color gives opaque black 0xFF000000.
        color = 255 << 24 | color;
        info.color = color;


        info.rightBarItemImgStyle = rightBarItemImgStyle;

        if (enabled != null && enabled.equals("false")) {
            info.enable = false;
        } else {
            info.enable = true;
        }


        titleFragment.setRightButton(info, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (jsCallback != null) {
                    // A tap sends the whole item JSON back, quoted as a script string literal.
                    jsCallback.invokeCallback(JSONObject.quote(rightItem.toString()));
                }
            }
        });
    }

    /**
     * Same path as a back press: history goes first, otherwise the exit is reported and the
     * activity finishes directly.
     */
    public View.OnClickListener finishClickListener = v -> {
        Logger.info(TAG, "finishActivityListener clicked");
        boolean ret = onBackPressedHandler();
        if (!ret) {
            reportPageExit();
            finish();
        }
    };

    public final void reportPageOpen() {
        // openTime is set here, so reports made before this use a start of 0.
        openTime = System.currentTimeMillis();
        HashMap<String, String> extra = new HashMap<>();

        extra.put("key1",url);
        HiidoReporter.INSTANCE.report("60310","0001",extra);
    }


    public final void addSkipButton() {
        if (titleFragment != null) {
            RightBtnInfo info = new RightBtnInfo();
            info.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The skip button finishes without calling reportPageExit.
            info.title = "跳过";
            titleFragment.setRightButton(info, (v) -> finish());
        }
    }

    /**
     * Posted through mainHandler 200 ms after onCreate when opened from bind-phone, replacing the
     * back button with skip.
     */
    public Runnable skipAndHideBackRunnable = () -> {
        addSkipButton();
        hideBackBtn();
    };

    public final void reportPageExit() {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("key1",url);
        extra.put("key2",String.valueOf(System.currentTimeMillis()-openTime));
        // "1" when finishWebLoad has recorded an end time, else "0".
        extra.put("key3",loadEndTime>0?"1":"0");
        HiidoReporter.INSTANCE.report("60310","0004",extra);
    }

    public final String appendCommonArgs(String url) {
        StringBuilder urlBuilder = new StringBuilder(url);
        try {
            String formatArgs = "country=%s&language=%s&hdid=%s&deviceId=%s";
            String paramsTemplate = String.format(Locale.US, formatArgs,
                    CommonUtils.getServerCountry(), // region
                    DeviceUtils.getSystemLanguage(), // language
                    HiidoManager.getHiidoId(), // hdid
                    TelephonyUtils.getImei(this)); // deviceId

            if (url.indexOf("?") != -1) {
                urlBuilder.append("&").append(paramsTemplate);
            } else {
                urlBuilder.append("?").append(paramsTemplate);
            }
        } catch (Throwable e) {
            Logger.error(TAG, "tryAppendArgs Error!", e);
        }
        Logger.infoFormat(TAG, "tryAppendArgs url=%s, urlWithArgs=%s", url, urlBuilder.toString());
        return urlBuilder.toString();
    }
}
