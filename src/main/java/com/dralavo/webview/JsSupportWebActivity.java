/*
 * Hosts a web page with a JavaScript bridge. It reads launch options from the intent and adds
 * country, language and device identifiers to the page URL. It then sets up the web view fragment
 * and title bar, and lets the page drive the title, its buttons and back handling through
 * callbacks. Back presses and the title back button first go back in web history, then close the
 * screen and send a stats event. Stats events also mark create, load start and load finish. Timing
 * fields are shared among these events.
 */
package com.dralavo.webview;

import android.app.Activity;
import android.content.Context;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dralavo.webview.fragment.WebViewFragment;
import com.dralavo.webview.title.CommonTitleFragment;
import com.dralavo.webview.title.RightBtnInfo;
import com.dralavo.webview.util.JsonParser;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import lib.common.scheme.launch.SchemeLauncher;
import app.util3.CountryUtils;
import app.common.util.identity.DeviceIdentity;
import com.template.util.FileUtil;
import com.yy.mobile.util.DeviceUtils;
import lib.common.util.StatsReporter;
import lib.support.core.task.TaskExecutor;
import com.template.util.StringUtils;
import lib.web.kit.client.IWebViewUIClient;
import lib.web.kit.config.WebViewConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hybrid.bridge.api.IJsSupportWebApi;
import hybrid.bridge.api.SaveFileResult;
import hybrid.bridge.api.callback.IJSCallback;

import meta.nullness.annotations.NonNullParam;

import org.json.JSONArray;
import org.json.JSONObject;

import infra.base.log.api.Logger;
import app.util3.DensityUtils;

/**
 * The screen is opened through this route path; the intent extras read in initWebViewParam
 * configure it.
 */
@Route(path = "/jsweb/interweb")
public class JsSupportWebActivity extends BaseWebActivity implements IJsSupportWebApi {

    private static final String TAG = "JsSupportWebActivity";
    /**
     * Case-insensitive match for URLs the web view should load itself: http, https, ftp and file
     * with "://", or inline, data, about and javascript with ":". Any string with a colon followed
     * later by an "@" also matches.
     */
    private static final Pattern ACCEPTED_URI_SCHEME = Pattern.compile(
            "(?i)((?:http|https|ftp|file)://|(?:inline|data|about|javascript):|(?:.*:.*@))(.*)");
    public static final String URL_PARAM = "url";
    public static final String EXTRA_PARAM = "extra_param";
    public static final String EXT_PUSH_ID = "ext_push_id";
    public static final String HIDE_NAVIGATION_BAR = "hideNav";

    /**
     * Holds the raw disableRefresh extra; pull-to-refresh is turned off only when it equals the
     * literal "disableRefresh".
     */
    public String mDisableRefresh = "";
    public String mUrl;
    public boolean mIsFullScreen;
    public boolean mUsePageFeedback;
    /**
     * When the return_refresh extra is 1, RESULT_OK is set at start-up, so the caller receives it
     * however the screen later closes.
     */
    public int mIsReturnRefresh;
    public int mFeature;
    public String mWebTitle = "";
    /**
     * Back behaviour: "history" makes back steps go back in web history first. Any other non-empty
     * value closes the screen at once.
     */
    public String mPageDefBackStyle;
    public long pushId;
    public boolean mForceUseTitle;
    public boolean isFromBindPhoneFromLogin;
    public int mIsReturnRefreshPart;

    public boolean hideNav;
    // backBtn管理
    public class BackItemInfo {
        /**
         * Null means the page sent no "enabled" key. Only the exact string "false" disables the
         * left button.
         */
        public String enabled = null;
        public boolean hidden = false;
        /**
         * A non-zero id routes the title back button to the page callback instead of closing the
         * screen.
         */
        public int id = 0;
    }

    /**
     * Cleared when the page sends a non-zero androidBackBtn id. The hardware back key then reports
     * to the page instead of navigating. Each new page load resets it to true.
     */
    private boolean enableAndroidBackBtn = true;
    /**
     * Id sent to the page when the hardware back key is taken over. It is set from the
     * androidBackBtn object and reset to 0 on page start.
     */
    private int androidBackBtnId = 0;

    /**
     * Set in reportCreate and used to work out the elapsed times in the close and load-start
     * events.
     */
    private long mOnCreateTime = 0;
    private long mStartLoadTime = 0;
    /**
     * Stays 0 until finishWebLoad runs, so the close event can tell whether a load finished.
     */
    private long mFinishLoadTime = 0;
    /**
     * Callback registered through registerCallBack and used for save-file results. It is kept
     * apart from jsCallback.
     */
    private IJSCallback mIJSCallback = null;

    /**
     * Callback from the latest setNavigationBar call. The hardware back key and the title back
     * button send their ids through it.
     */
    private IJSCallback jsCallback;
    /**
     * Main-thread handler whose dispatch catches and logs any Exception or Error. A failing posted
     * task, such as the delayed skip button, does not crash the app.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                Logger.d(TAG, e.getMessage(), e);
            } catch (Error e) {
                Logger.d(TAG, e.getMessage(), e);
            }

        }
    };

    /**
     * Shared by the title back button and the skip-free paths. It tries history back before
     * closing.
     */
    private View.OnClickListener finishActivityListener = view -> onFinishActivityClicked(view);

    /**
     * isFromBindPhoneFromLogin is assigned only in initWebViewParam; when it is true, the skip
     * button is added 200 ms later through the handler. reportCreate records the creation time
     * that later events subtract from.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isFromBindPhoneFromLogin) {
            handler.postDelayed(showSkipRunnable, 200L);
        }
        reportCreate();
    }

    /**
     * Hides the soft keyboard before the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        hideInputMethod();
        super.onPause();
    }

    /**
     * Dropping the save-file callback means a later notifySaveFileResultToH5 call sends nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != mIJSCallback) {
            mIJSCallback = null;
        }

    }

    private void hideInputMethod() {
        try {
            Logger.i(TAG, "hideInputMethod ");
            // When no view has focus, getCurrentFocus returns null and the resulting exception is
            // caught and logged.
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Logger.i(TAG, "hideInputMethod error!");
        }
    }

    /**
     * Reads every launch option from the intent. The back style and refresh flag prefer values
     * saved in onSaveInstanceState when the screen is restored.
     */
    @Override
    public void initWebViewParam(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        mIsReturnRefresh = intent.getIntExtra("return_refresh", 0);
        if (mIsReturnRefresh == 1) {
            setResult(Activity.RESULT_OK);
        }
        mIsReturnRefreshPart = intent.getIntExtra("return_refresh_part", 0);
        mIsFullScreen = intent.getBooleanExtra("full_screen", false);
        mUsePageFeedback = intent.getBooleanExtra("usefeedback", false);
        mForceUseTitle = intent.getBooleanExtra("usepagetitle", true);
        mUrl = intent.getStringExtra(URL_PARAM);
        mUrl = tryAppendArgs(mUrl);
        hideNav = intent.getBooleanExtra(HIDE_NAVIGATION_BAR, false);

        // Back style order: a non-empty saved value, then the intent extra, then the default
        // "history".
        if (savedInstanceState != null && !StringUtils.isEmpty(savedInstanceState.getString("web_page_back_style"))) {
            mPageDefBackStyle = savedInstanceState.getString("web_page_back_style");
        } else {
            mPageDefBackStyle = intent.getStringExtra("web_page_back_style");
        }
        if (StringUtils.isEmpty(mPageDefBackStyle)) {
            mPageDefBackStyle = "history";
        }
        isFromBindPhoneFromLogin = intent.getBooleanExtra("isFromBindPhone", false);

        // Default 1 when absent; it is passed to WebViewConfig when the fragment is created.
        mFeature = intent.getIntExtra("webviewFeature", 1);
        mWebTitle = intent.getStringExtra("webtitle");
        // An empty or missing title falls back to the app name.
        if (TextUtils.isEmpty(mWebTitle)) {
            mWebTitle = getString(R.string.app_name);
        }
        if (savedInstanceState == null) {
            mDisableRefresh = intent.getStringExtra("disableRefresh");
        } else {
            mDisableRefresh = savedInstanceState.getString("disableRefresh");
        }
    }

    /**
     * 当前的请求参数中, 补充上一些系统参数
     */
    private String tryAppendArgs(String url) {

        StringBuilder urlWithArgs = new StringBuilder(url);
        try {
            String args = String.format(Locale.US, "country=%s&language=%s&hdid=%s&deviceId=%s",
                    CountryUtils.getCountry(),
                    DeviceUtils.getSystemLanguage(), DeviceIdentity.getHdid(), DeviceIdentity.getDeviceId());

            int insertAt = url.indexOf("#");
            if (insertAt == -1) {
                insertAt = url.length();
            }
            // lastIndexOf searches backward from insertAt, so a "?" inside the fragment part is
            // ignored.
            if (url.lastIndexOf("?", insertAt) != -1) {
                urlWithArgs.insert(insertAt, "&" + args);
            } else {
                urlWithArgs.insert(insertAt, "?" + args);
            }

        } catch (Throwable ex) {
            Logger.d("JsSupportWebActivity", "tryAppendArgs Error!", ex);
        }
        Logger.infoFormat("JsSupportWebActivity", "tryAppendArgs url=%s, urlWithArgs=%s", url, urlWithArgs.toString());
        return urlWithArgs.toString();
    }

    /**
     * The fragment must exist before setIJsSupportWebApi, since the bridge calls come back to this
     * activity.
     */
    @Override
    public void initWebViewFragment(@Nullable Bundle savedInstanceState) {
        initWebViewFragment(savedInstanceState, mUrl, new WebViewConfig(mFeature));
        mWebViewFragment.setIJsSupportWebApi(this);
    }

    @Override
    public void initWebTitle() {
        // Passing !isFromBindPhoneFromLogin keeps the back button out of the bind-phone flow, in
        // line with showBackBtn.
        int bgColor = getResources().getColor(R.color.web_title_font_default_color);
        setWebTitle(mIsFullScreen, !isFromBindPhoneFromLogin, finishActivityListener, mWebTitle, bgColor, -1, hideNav);
    }

    /**
     * Returns early when no fragment was created. Otherwise it applies the refresh setting and
     * installs the UI client for titles, page starts and URL routing.
     */
    @Override
    public void setWebViewFragment() {
        if (mWebViewFragment == null) {
            return;
        }

        if (StringUtils.equal(mDisableRefresh, "disableRefresh")) {
            mWebViewFragment.setEnablePullRefresh(false);
        }

        mWebViewFragment.setWebViewUIClient(new IWebViewUIClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A blank page title is read as a failed load. The fail text is shown, and when
                // pushId is positive the screen closes after 3000 ms through a weak-reference
                // runnable.
                if ("about:blank".equals(title)) {
                    title = getString(R.string.webviewer_loading_fail);
                    mTitleFragment.setTitleText(title);
                    if (pushId > 0) {
                        YYTaskExecutor.postToMainThread(new FinishActivityRunnable(getActivity()), 3000);
                    }
                }
                // Titles that start with "http" are usually the URL itself, so the current title
                // text is kept.
                if (title != null && title.startsWith("http")) {
                    return;
                }
                if (mTitleFragment != null && mForceUseTitle) {
                    mTitleFragment.setTitleText(title);
                }

            }


            // Each new page resets the title back button and hardware back key to their defaults.
            // The page must call setNavigationBar again to take them over.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mTitleFragment != null) {
                    mTitleFragment.setBackBtnEnableState(true);
                    mTitleFragment.setBackListener(finishActivityListener);
                }
                showBackBtn();
                enableAndroidBackBtn = true;
                androidBackBtnId = 0;
            }


            // Returning false lets the web view load the URL itself. Other schemes are handed to
            // the scheme launcher and reported as handled, e.g. "intent-style" links open another
            // screen. If the launch throws, false is returned and the web view tries the load.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //http:/https:/file:傳給webview,其他 跳轉到外部
                if (view == null || isAcceptedScheme(url)) {
                    return false;
                } else {
                    try {
                        SchemeLauncher.launch(JsSupportWebActivity.this, url);
                        Logger.i(TAG, "Jump Success: " + url);
                        return true;
                    } catch (Throwable e) {
                        Logger.d(TAG, "Jump Failed: " + url, e);
                        return false;
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.i(TAG, "onPageFinished url:" + url);
            }
        });
    }

    /**
     * An empty or null URL counts as accepted, so the web view handles it.
     */
    private boolean isAcceptedScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        url = url.toLowerCase();

        final Matcher matcher = ACCEPTED_URI_SCHEME.matcher(url);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Forwards results so the fragment can finish file pickers or other requests it started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebViewFragment != null) {
            mWebViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Saves the two values that initWebViewParam prefers over intent extras on restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("disableRefresh", mDisableRefresh);
        outState.putString("web_page_back_style", mPageDefBackStyle);
    }


    /**
     * Web history is tried first. The close event is sent only when the screen is really leaving.
     */
    @Override
    public void onBackPressed() {
        if (!onBackPressedHandler()) {
            reportClose();
            super.onBackPressed();
        }
    }

    /**
     * On the first key-down of a back press (repeat count 0), when the page has taken over
     * hardware back and a callback exists, it sends a single-quoted JSON object holding
     * androidBackBtnId, e.g. id 7. It then skips super.onKeyDown for that press.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
                && !enableAndroidBackBtn && jsCallback != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("id", androidBackBtnId);
            jsCallback.invokeCallback("'" + JsonParser.toJsonSafe(params) + "'");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only after going back one history entry. This needs the "history" style, a
     * non-null current URL that is not the local error page (compared ignoring case), and a page
     * that can go back. In every other case the caller closes the screen.
     */
    private boolean onBackPressedHandler() {
        Logger.i(TAG, "onBackPressedHandler  mPageDefBackStyle:" + mPageDefBackStyle);
        if (mPageDefBackStyle != null && mWebViewFragment != null) {
            WebView webView = mWebViewFragment.getWebView();
            if (mPageDefBackStyle.equals("history") && webView.getUrl() != null
                    && "file:///android_asset/web_error.html".compareToIgnoreCase(webView.getUrl()) != 0
                    && webView.canGoBack()) {
                mWebViewFragment.getWebView().goBack();
                return true;
            }
        }
        return false;
    }

    /**
     * Same back logic as onBackPressed, but the close is done with finish().
     */
    private void onFinishActivityClicked(View view) {
        Logger.i(TAG, "finishActivityListener clicked");
        if (!onBackPressedHandler()) {
            reportClose();
            finish();
        }
    }

    /**
     * Close event: key2 is the milliseconds since creation, and key3 is "1" once finishWebLoad has
     * run, otherwise "0".
     */
    private void reportClose() {
        HashMap<String, String> map = new HashMap();
        map.put("key1", mUrl);
        map.put("key2", String.valueOf(System.currentTimeMillis() - this.mOnCreateTime));
        map.put("key3", this.mFinishLoadTime > 0 ? "1" : "0");
        StatsReporter.BiReporter.reportEvent("60310", "0004", map);
    }

    /**
     * Stores the creation time before reporting, so all later elapsed values measure from this
     * point.
     */
    private void reportCreate() {
        this.mOnCreateTime = System.currentTimeMillis();
        HashMap<String, String> map = new HashMap();
        map.put("key1", mUrl);
        StatsReporter.BiReporter.reportEvent("60310", "0001", map);
    }

    /**
     * The weak reference keeps a delayed close from holding the activity in memory. The finish is
     * skipped when the activity is already finishing or destroyed.
     */
    public static class FinishActivityRunnable implements Runnable {
        public WeakReference<Activity> activityRef;

        public FinishActivityRunnable(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Closes the screen directly, with no history back and no close event.
     */
    private void onSkipClicked(View view) {
        finish();
    }

    private Runnable showSkipRunnable = new Runnable() {

        @Override
        public void run() {
            showSkipButton();
        }
    };

    /**
     * Swaps the back button for a skip button in the bind-phone flow.
     */
    private void showSkipButton() {
        addSkipBtn();
        hideBackBtn();

    }

    /**
     * Does nothing if the title fragment is not there when the delayed task runs.
     */
    private void addSkipBtn() {
        if (mTitleFragment != null) {
            RightBtnInfo info = new RightBtnInfo();
            info.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            info.title = "跳过";
            mTitleFragment.addRightBtn(info, view -> onSkipClicked(view));
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Title fragment calls must run on the main thread. Calls from the bridge thread are posted
     * with runOnUiThread, while main-thread calls run at once.
     */
    @Override
    public void hideNavigationBar() {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            runOnUiThread(() -> doHideNavigationBar());
        } else {
            if (null != mTitleFragment) {
                mTitleFragment.hideNavigationBar();
            }
        }

    }

    public void setNavigationBarAppearance(String id, IJSCallback callback) {
    }

    public void setTitleWithBackground(String id, IJSCallback callback) {
    }

    private void doHideNavigationBar() {
        if (mTitleFragment != null) {
            mTitleFragment.hideNavigationBar();
        }
    }

    /**
     * Same thread handling as hideNavigationBar. The title fragment performs the actual back
     * navigation.
     */
    @Override
    public void doNavigationBack() {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            runOnUiThread(() -> navigateBackOnUi());
        } else {
            if (mTitleFragment != null) {
                mTitleFragment.doNavigationBack();
            }
        }
    }

    private void navigateBackOnUi() {
        if (mTitleFragment != null) {
            mTitleFragment.doNavigationBack();
        }
    }

    /**
     * Main-thread half of showBackBtn. It keeps the button hidden in the bind-phone flow.
     */
    private void doShowBackBtn() {
        if (mTitleFragment != null && !isFromBindPhoneFromLogin) {
            mTitleFragment.setBackBtnState(View.VISIBLE);
        }
    }


    /**
     * Can be called from any thread. It also runs on every page start, so the button comes back
     * after a page hides it unless the bind-phone flow is active.
     */
    public void showBackBtn() {

        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            runOnUiThread(() -> doShowBackBtn());
        } else {
            if (mTitleFragment != null && !isFromBindPhoneFromLogin) {
                mTitleFragment.setBackBtnState(View.VISIBLE);
            }
        }

    }

    private void doHideBackBtn() {
        if (mTitleFragment != null) {
            mTitleFragment.setBackBtnState(View.GONE);
        }
    }

    /**
     * Can be called from any thread. It is used by the skip button and by pages that send
     * leftItem.hidden.
     */
    public void hideBackBtn() {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            runOnUiThread(() -> doHideBackBtn());
        } else {
            if (mTitleFragment != null) {
                mTitleFragment.setBackBtnState(View.GONE);
            }
        }
    }


    @Override
    public void saveFileToLocal(@NonNullParam String base64Data) {
    }

    @Override
    public void setJsApi() {
    }

    /**
     * Builds the result even without a callback, but sends it only when one was registered and not
     * cleared by onDestroy. The JSON is wrapped in single quotes as a JavaScript string argument.
     */
    private void notifySaveFileResultToH5(String filepath) {
        Logger.i(TAG, "notifySaveFileResultToH5 savePath:" + filepath
                + ", callback:" + mIJSCallback);
        SaveFileResult result = new SaveFileResult();
        if (null != mIJSCallback) {
            result.setSavePath(filepath);

            mIJSCallback.invokeCallback("'" + JsonParser.toJsonSafe(result) + "'");
        }
    }

    public IJSCallback getCallBack() {
        return mIJSCallback;
    }

    public void onShortCutPayDialog(String id, IJSCallback callback) {
    }

    /**
     * The title, cancel flag and TAG arguments are not used; only the fragment's loading dialog is
     * shown.
     */
    public void showProgressDialog(String title, boolean canceltable, int TAG) {

        if (mWebViewFragment != null) {
            mWebViewFragment.showLoadingDialog();
        }
    }

    public void hideProgressDialog() {

        if (mWebViewFragment != null) {
            mWebViewFragment.hideLoading();
        }
    }

    public void showNobleRightButtonMore() {
    }

    public void hideNobleRightButtonMore() {
    }

    /**
     * Navigation-bar config from the page may arrive off the main thread, so it is moved there
     * before the title fragment is touched.
     */
    @Override
    public void setNavigationBar(String r, IJSCallback callback) {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            runOnUiThread(() -> doSetNavigationBar(r, callback));
        } else {
            setNavigationBarInner(r, callback);
        }

    }

    private void doSetNavigationBar(String r, IJSCallback callback) {
        setNavigationBarInner(r, callback);
    }

    /**
     * Stores the callback first, so back-button ids reach the page even if the view is not ready.
     * Example: {"leftItem":{"id":3},"androidBackBtn":{"id":7}} makes the title back button send id
     * 3 and the hardware back key send id 7.
     */
    private void setNavigationBarInner(String r, IJSCallback callback) {
        jsCallback = callback;

        JSONObject titleObj = null;
        JSONObject leftObj = null;
        JSONObject rightObj = null;
        JSONObject backBtnObj = null;
        BackItemInfo backItem = new BackItemInfo();
        // Bad JSON leaves every part null, so only jsCallback changes.
        try {
            JSONObject root = new JSONObject(r);
            titleObj = root.optJSONObject("title");
            leftObj = root.optJSONObject("leftItem");
            rightObj = root.optJSONObject("rightItem");
            backBtnObj = root.optJSONObject("androidBackBtn");
            if (null != backBtnObj) {
                // This is set before the fragment check, so an unattached title fragment can
                // change the id without changing enableAndroidBackBtn.
                androidBackBtnId = backBtnObj.optInt("id");
            }
        } catch (Exception e) {
            Logger.d(TAG, "", e);
        }

        // Applying the settings needs an attached title fragment; otherwise the rest of the config
        // is dropped.
        if (mTitleFragment == null || !mTitleFragment.isAdded()) {
            return;
        }

        if (titleObj != null) {
            String title = titleObj.optString("title");
            mTitleFragment.setTitleText(title);
        }
        if (leftObj != null) {
            backItem.enabled = leftObj.optString("enabled", null);
            backItem.hidden = leftObj.optBoolean("hidden");
            backItem.id = leftObj.optInt("id");
            // A missing enabled key or any value other than the string "false" keeps the button
            // enabled.
            if (backItem.enabled != null && backItem.enabled.equals("false")) {
                mTitleFragment.setBackBtnEnableState(false);
            } else {
                mTitleFragment.setBackBtnEnableState(true);
            }
            // With id 0 the button goes back to the default history-then-close listener.
            if (backItem.id != 0) {
                mTitleFragment.setBackListener(v -> invokeBackCallback(backItem, v));
            } else {
                mTitleFragment.setBackListener(finishActivityListener);
            }

            if (backItem.hidden) {
                hideBackBtn();
            } else {
                showBackBtn();
            }

        }
        if (rightObj != null) {
            addRightBtn(rightObj, callback);
        }
        // The takeover applies only when the page sends an androidBackBtn object; without it the
        // earlier state stays as it is.
        if (backBtnObj != null) {
            if (androidBackBtnId != 0) {
                enableAndroidBackBtn = false;
            } else {
                enableAndroidBackBtn = true;
            }
        }
    }

    /**
     * The id is captured from this call's BackItemInfo, so each setNavigationBar call binds its
     * own value.
     */
    private void invokeBackCallback(BackItemInfo backItem, View view) {
        if (jsCallback != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("id", backItem.id);
            jsCallback.invokeCallback("'" + JsonParser.toJsonSafe(params) + "'");
        }
    }

    /**
     * 添加右键监听
     */
    private void addRightBtn(JSONObject rightObj, IJSCallback callback) {
        addRightBtn(rightObj, callback, 0);
    }

    /**
     * Reads one right-button config. Clicking it sends the whole item JSON, quoted as a JavaScript
     * string literal, to the callback.
     */
    private void addRightBtn(JSONObject rightObj, IJSCallback callback, int width) {
        RightBtnInfo item = new RightBtnInfo();
        String enable = rightObj.optString("enabled");
        boolean hideBtn = rightObj.optBoolean("hidden");
        String title = rightObj.optString("title");
        int color = rightObj.optInt("color");

        int rightBarItemImgStyle = rightObj.optInt("rightBarItemImgStyle", 0);
        String imgUrl = rightObj.optString("img");
        String style = rightObj.optString("style");
        item.style = style;
        item.title = title;
        item.hidden = hideBtn;
        item.img = imgUrl;
        // OR-ing with 0xFF000000 forces full opacity. For example, 0xFF0000 becomes opaque red
        // 0xFFFF0000, and a missing color (0) becomes opaque black.
        item.color = color | 0xFF000000;
        item.rightBarItemImgStyle = rightBarItemImgStyle;
        // optString returns an empty string for a missing key, so the button stays enabled unless
        // the value is exactly "false".
        if (enable != null && enable.equals("false")) {
            item.enable = false;
        } else {
            item.enable = true;
        }
        mTitleFragment.addRightBtn(item, v -> {
            if (null != callback) {
                callback.invokeCallback(JSONObject.quote(rightObj.toString()));
            }
        });
    }

    /**
     * Can be called from any thread; off the main thread it is posted with runOnUiThread.
     */
    public void setNavigationBarTitle(String title) {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            runOnUiThread(() -> doSetTitleText(title));
        } else {
            if (null != mTitleFragment) {
                mTitleFragment.setTitleText(title);
            }
        }

    }

    private void doSetTitleText(String title) {
        if (null != mTitleFragment) {
            mTitleFragment.setTitleText(title);
        }
    }

    public void setNavigationRightButton(String rightBtn, IJSCallback callback) {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            runOnUiThread(() -> applyNavigationRightButton(rightBtn, callback));
        } else {
            setNavigationRightButtonInner(rightBtn, callback);
        }

    }

    private void applyNavigationRightButton(String rightBtn, IJSCallback callback) {
        setNavigationRightButtonInner(rightBtn, callback);
    }

    /**
     * Accepts rightItems as an array or a single object and adds one button for each item. A
     * missing key makes get throw, which is caught and logged. A non-object array element gives
     * null, and the exception it causes stops the remaining items.
     */
    private void setNavigationRightButtonInner(String rightBtn, IJSCallback callback) {
        if (null == mTitleFragment) {
            return;
        }

        try {
            JSONObject root = new JSONObject(rightBtn);
            if (root.get("rightItems") == null) {
                return;
            }
            if (root.get("rightItems") instanceof JSONArray) {
                JSONArray rightObjs = root.optJSONArray("rightItems");
                for (int i = 0; i < rightObjs.length(); i++) {
                    addRightBtn(rightObjs.optJSONObject(i), callback,
                            DensityUtils.dipToPx(22.0F));
                }
            } else if (root.get("rightItems") instanceof JSONObject) {
                addRightBtn(root.optJSONObject("rightItems"), callback,
                        DensityUtils.dipToPx(22.0F));
            }
        } catch (Throwable e) {
            Logger.d(TAG, "", e);
        }
    }

    /**
     * type is inserted raw into the script, so it must be a valid JavaScript expression. Example:
     * "'home'" gives "javascript:redirectUrl('home')". The returned value is only logged.
     */
    public void navigationTo(final String type) {
        mWebViewFragment.loadJavaScript("javascript:redirectUrl(" + type + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Logger.i(TAG, "navigationTo result = " + value);
            }
        });
    }

    private void saveFileToDCIM(final File origin) {
    }

    private void copySaveToDCIM(final File origin) {
    }

    /**
     * Runs the blocking copy in the background and passes its true/false outcome to the callback
     * through TaskExecutor.
     */
    private void copyFile(final File srcFile, final File destFile, TaskExecutor.ResultCallback<Boolean> callback) {
        TaskExecutor.runInBackground(() -> {
            Boolean result = copyFile(srcFile, destFile);
            TaskExecutor.notifyResult(callback, result);
        });
    }

    /**
     * Checks the source and destination in order: both non-null, source exists and is not a
     * directory, and the paths differ after resolving to canonical form. Any failure, or any
     * exception in the copy, is caught and returns false.
     */
    public static boolean copyFile(final File srcFile, final File destFile) {
        try {
            if (srcFile == null) {
                throw new NullPointerException("Source must not be null");
            }

            if (destFile == null) {
                throw new NullPointerException("Destination must not be null");
            }

            if (srcFile.exists() == false) {
                throw new FileNotFoundException("Source '" + srcFile + "' does not exist");
            }

            if (srcFile.isDirectory()) {
                throw new IOException("Source '" + srcFile + "' exists but is a directory");
            }

            if (srcFile.getCanonicalPath().equals(destFile.getCanonicalPath())) {
                throw new IOException("Source '" + srcFile + "' and destination '" + destFile + "' are the same");
            }

            File parentFile = destFile.getParentFile();
            if (parentFile != null) {
                // mkdirs returns false when the directory already exists, so isDirectory separates
                // that case from a real failure.
                if (!parentFile.mkdirs() && !parentFile.isDirectory()) {
                    throw new IOException("Destination '" + parentFile + "' directory cannot be created");
                }
            }

            if (destFile.exists() && destFile.canWrite() == false) {
                throw new IOException("Destination '" + destFile + "' exists but is read-only");
            }

            FileUtil.copyFile(srcFile, destFile);

            return true;
        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Off the main thread it goes through a helper that also checks the fragment for null.
     */
    @Override
    public void enablePullRefresh(boolean enable) {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            runOnUiThread(() -> doEnablePullRefresh(enable));
        } else {
            mWebViewFragment.enablePullRefresh(enable);
        }
    }

    /**
     * Stores the start time for finishWebLoad and reports the milliseconds between creation and
     * load start.
     */
    @Override
    public void startWebLoad(long time) {
        mStartLoadTime = time;
        HashMap<String, String> map = new HashMap();
        map.put("key1", mUrl);
        map.put("key2", String.valueOf(
                System.currentTimeMillis() - this.mOnCreateTime));
        StatsReporter.BiReporter.reportEvent("60310", "0002", map);
    }

    /**
     * Reports the load time as finish minus start. For example, start 1000 and finish 1800 send
     * "800". A non-zero finish time also sets key3 in the close event.
     */
    @Override
    public void finishWebLoad(long time) {
        mFinishLoadTime = time;
        HashMap<String, String> map = new HashMap();
        map.put("key1", mUrl);
        map.put("key2", String.valueOf(mFinishLoadTime - mStartLoadTime));
        StatsReporter.BiReporter.reportEvent("60310", "0003", map);
    }

    /**
     * Replaces any earlier save-file callback. getCallBack returns this same value.
     */
    @Override
    public void registerCallBack(IJSCallback callback) {
        mIJSCallback = callback;
    }

    private void doEnablePullRefresh(boolean enable) {
        if (mWebViewFragment != null) {
            mWebViewFragment.enablePullRefresh(enable);
        }
    }

}
