/*
 * An abstract activity that hosts a web page fragment under an optional title bar, inside a layout
 * with web_content and web_title containers. On creation it sets that layout and then calls five
 * subclass hooks in a fixed order. The helper methods attach a WebViewFragment and a
 * CommonTitleFragment under fixed tags, so instances the FragmentManager restores after recreation
 * are reused. They also switch whether the content is laid out below the title bar.
 */
package com.dralavo.webview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dralavo.webview.fragment.WebViewFragment;
import com.dralavo.webview.title.CommonTitleFragment;

import lib.web.kit.config.WebViewConfig;

public abstract class BaseWebActivity extends AppCompatActivity {

    private static final String TAG = "BaseWebActivity";
    /**
     * Set only by the three-argument initWebViewFragment helper, so it stays null if a subclass
     * never calls it.
     */
    public WebViewFragment mWebViewFragment;

    /**
     * 依次初始化webview参数、webViewFragment、头部，
     * 然后设置webview相关操作和js接口
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the hooks, because the helpers look up R.id.web_content and
        // R.id.web_title in this layout.
        setContentView(R.layout.layout_js_web_act);

        initWebViewParam(savedInstanceState);

        initWebViewFragment(savedInstanceState);

        initWebTitle();

        setWebViewFragment();

        setJsApi();
    }

    /**
     * 初始化webview相关参数
     */
    public abstract void initWebViewParam(@Nullable Bundle savedInstanceState);

    /**
     * 初始化webviewfragment
     */
    public abstract void initWebViewFragment(@Nullable Bundle savedInstanceState);

    /**
     * 设置前端js接口
     */
    public abstract void setJsApi();


    /**
     * 设置webview相关操作
     */
    public abstract void setWebViewFragment();


    /**
     * 初始化webTitle
     */
    public abstract void initWebTitle();


    /**
     * Reuses a fragment already registered under "web_content", so after recreation the restored
     * one is kept rather than duplicated; targetUrl and webViewConfig are only used when no such
     * fragment exists.
     */
    public void initWebViewFragment(@Nullable Bundle savedInstanceState, String targetUrl, WebViewConfig webViewConfig){
        mWebViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag("web_content");

        if (mWebViewFragment == null) {
            mWebViewFragment = WebViewFragment.newInstance(targetUrl, webViewConfig);
        }

        // On a restore the FragmentManager re-attaches the saved fragment itself, so the
        // transaction runs only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.web_content, mWebViewFragment, "web_content")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Assigned by the private setWebTitle; null until the first setWebTitle call, which is why the
     * public overload checks it.
     */
    public CommonTitleFragment mTitleFragment;

    /**
     * Shorthand with fixed defaults: content is not placed below the bar and the divider is
     * hidden, no back button, colour 0, default back icon, and the bar is not collapsed.
     */
    public void setWebTitle(String title) {
        setWebTitle(true, false, null, title, 0, 0, false);
    }

    /**
     * @param hideTitle     if true, content is not laid out below the title and the divider is hidden
     * @param showBackBtn   是否显示返回按钮
     * @param listener      返回按钮监听
     * @param title         标题
     * @param titleColor    title颜色
     * @param leftImageRes  返回按钮图片
     * @param showBackBtnUseBrowser 是否隐藏导航栏
     */
    public void setWebTitle(boolean hideTitle, boolean showBackBtn, View.OnClickListener listener, String title, int titleColor, int leftImageRes, boolean showBackBtnUseBrowser) {
        // The bar is set up first so mTitleFragment exists. setTitleText stores the text even when
        // the fragment's views are not created yet, and onCreateView shows it later.
        setWebTitle(hideTitle, showBackBtn, listener, titleColor, leftImageRes, showBackBtnUseBrowser);
        if (null != mTitleFragment) {
            mTitleFragment.setTitleText(title);
        }
    }

    private void setWebTitle(boolean hideTitle, boolean showBackBtn, View.OnClickListener listener, int titleColor, int leftImageRes, boolean showBackBtnUseBrowser){
        setWebTitleLayout(hideTitle);

        // A found fragment is reused, but the replace below runs on every call; the commit is
        // asynchronous, so the views may not exist yet when the setters below run.
        mTitleFragment = (CommonTitleFragment) getSupportFragmentManager().findFragmentByTag("web_title");
        if (mTitleFragment == null) {
            // showBackBtnUseBrowser becomes the fragment's HIDE_TITLE argument, so onCreateView
            // also collapses the bar when the views are created later.
            mTitleFragment = CommonTitleFragment.getInstance(showBackBtn ,  showBackBtnUseBrowser);
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.web_title, mTitleFragment, "web_title")
                .commitAllowingStateLoss();

        // The divider shows only when the content sits below the title.
        mTitleFragment.setDividerVisibility(!hideTitle);
        mTitleFragment.setBackListener(listener);
        mTitleFragment.setTitleTextColor(titleColor);

        if (showBackBtnUseBrowser) {
            mTitleFragment.hideNavigationNoAnim();
        }

        // Zero or a negative id keeps the back icon from the layout.
        if (leftImageRes > 0) {
            mTitleFragment.addLeftButtonWithImageRes(leftImageRes);
        }

    }

    /**
     * Adding BELOW with RelativeLayout.NO_ID clears the anchor so the content fills from the top.
     * This only has an effect when web_content sits in a RelativeLayout; otherwise nothing
     * changes.
     */
    private void setWebTitleLayout(boolean hideTitle){
        View web_content = findViewById(R.id.web_content);
        View web_title = findViewById(R.id.web_title);
        if (web_content != null && web_title != null) {
            ViewGroup.LayoutParams layoutParams = web_content.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                if (hideTitle) {
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.BELOW, RelativeLayout.NO_ID);
                } else {
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.BELOW, R.id.web_title);
                }
            }
        }
    }

}
