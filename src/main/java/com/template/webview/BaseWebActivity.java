/*
 * Builds an Android screen from a web-content area and an optional title bar, each hosted as a
 * fragment in a fixed layout. onCreate sets that layout and then calls the five abstract hooks in
 * order, and subclasses call attachWebFragment and configureTitleBar from those hooks. Both
 * fragments are first looked up by tag, so a recreated activity reuses the instances the fragment
 * manager restored.
 */
package com.template.webview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.template.webview.fragment.WebViewFragment;
import com.template.webview.title.CommonTitleFragment;

import app.web.core.config.WebConfig;

public abstract class BaseWebActivity extends AppCompatActivity  {

    public WebViewFragment webFragment;
    public CommonTitleFragment titleFragment;

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public abstract void initData(@Nullable Bundle savedInstanceState);

    public abstract void setListeners();

    public abstract void initObservers();

    public abstract void loadContent();

    public void attachWebFragment(@Nullable Bundle savedInstanceState, String url, WebConfig config) {
        // Looking up the tag first means a fragment restored after recreation is reused instead of
        // a second one being created.
        webFragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag("web_content");
        if (null == webFragment) webFragment = WebViewFragment.newInstance(url,config);
        // On restore the manager has already put the fragment back in its container, so the
        // replace is committed only on a fresh start. commitAllowingStateLoss does not throw if
        // state has already been saved.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.web_content, webFragment,"web_content")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the hooks run, because attachWebFragment and
        // attachTitleFragment need R.id.web_content and R.id.web_title to exist.
        setContentView(R.layout.layout_js_web_act);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
        initObservers();
        loadContent();
    }

    public void configureTitleBar(boolean hideDivider, boolean canBack, View.OnClickListener clickListener, String title, int textColor, int backDrawableId, boolean hideRoot) {
        attachTitleFragment(hideDivider,canBack,clickListener,textColor,backDrawableId,hideRoot);
        if (titleFragment != null)titleFragment.setTitle(title);
    }

    public final void attachTitleFragment(boolean hideDivider, boolean canBack, View.OnClickListener clickListener, int textColor, int backDrawableId, boolean hideRoot) {
        // The content view's position is changed before the title transaction, using views already
        // in the layout.
        adjustContentLayout(hideDivider);
        titleFragment = (CommonTitleFragment) getSupportFragmentManager().findFragmentByTag("web_title");
        if (null == titleFragment)titleFragment = CommonTitleFragment.newInstance(canBack, hideRoot);
        // Unlike the web fragment, the title replace is committed on every call, including after a
        // restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.web_title, titleFragment,"web_title")
                .commitAllowingStateLoss();
        titleFragment.setDividerVisible(!hideDivider);
        titleFragment.setBackClickListener(clickListener);
        titleFragment.setTitleColor(textColor);
        if (hideRoot) {
            titleFragment.hideRoot();
        }
        // Only a positive resource id replaces the back icon, so passing 0 keeps the fragment's
        // own icon.
        if (backDrawableId > 0) {
            titleFragment.setBackIcon(backDrawableId);
        }
    }

    public final void adjustContentLayout(boolean hideDivider) {
        View content = findViewById(R.id.web_content);
        View title = findViewById(R.id.web_title);
        if (null == content || null == title) return;
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        // Only RelativeLayout parameters can carry the BELOW rule, so any other parent leaves the
        // layout as it is.
        if (null == layoutParams || !(layoutParams instanceof RelativeLayout.LayoutParams)) return;
        // When the divider is hidden, BELOW gets -1 instead of the title's id, so the content is
        // no longer anchored under R.id.web_title.
        if (hideDivider) {
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.BELOW, -1);
        } else {
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.BELOW, R.id.web_title);
        }
    }
}
