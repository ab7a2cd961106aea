/*
 * Base activity that builds a shared screen frame, an action bar over a content area, and wires up
 * status bar styling, Sly event subscriptions, permission result forwarding and a loading
 * indicator. onCreate runs a fixed order: it removes the window title, then, unless intercept() is
 * true, locks portrait, inflates the layout, subscribes to Sly, sets up features when
 * getLayoutId() is positive, and finally runs the init, initView, initData, initListener and
 * initActionBar hooks, or calls finish() when init() returns false. Feature bit flags from
 * requestActivityFeature are normalized by checkFeature, stored in mFeatures and turned into
 * action bar visibility and ImmersionBar settings. The inner ResumeSlyObserver is subscribed only
 * between onResume and onPause and shows the kick-off dialog.
 */
package com.template.edit.videoeditor.base.mvp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.template.edit.R;
import com.template.edit.videoeditor.detector.ShakeDetectorWrapper;
import com.template.edit.videoeditor.dialog.KickOffDialog;
import com.template.edit.videoeditor.dialog.RetryDialog;
import com.template.edit.videoeditor.event.ForceTickoffEvent;
import com.template.edit.videoeditor.event.PublishFailEvent;
import com.template.edit.videoeditor.event.VideoShareEvent;
import com.template.edit.videoeditor.service.share.IShareService;
import com.ai.fly.base.widget.CommonLoadingView;
import com.template.util.widget.AppActionbar;

import base.common.module.core.notice.annotation.Notice;
import base.common.module.core.login.kickoff.KickOffManager;
import com.bi.baseui.utils.PermissionCallback;
import com.bi.baseui.utils.PermissionHelper;
import base.common.util.SystemUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OnKeyboardListener;

import kotlin.Unit;

import tv.athena.annotation.MessageBinding;
import tv.athena.core.axis.Axis;
import tv.athena.core.sly.Sly;
import tv.athena.util.RuntimeInfo;

import framework.core.log.api.Logger;

public abstract class BaseActivity extends AppCompatActivity {
    public static final int FEATURE_ACTION_BAR_BOTTOM_LINE_MASK = 0x18;
    public static final int FEATURE_ACTION_BAR_HIDE_BOTTOM_LINE = 0x10;
    public static final int FEATURE_ACTION_BAR_MASK = 0x6;
    public static final int FEATURE_ACTION_BAR_SHOW_BOTTOM_LINE = 0x8;
    public static final int FEATURE_FITS_SYS_WINDOWS = 0x20;
    public static final int FEATURE_FITS_SYS_WINDOWS_MASK = 0x60;
    public static final int FEATURE_HAS_ACTION_BAR = 0x2;
    public static final int FEATURE_MAIN_ACTION_BAR = 0x400;
    public static final int FEATURE_NO_ACTION_BAR = 0x4;
    public static final int FEATURE_NO_FITS_SYS_WINDOWS = 0x40;
    public static final int FEATURE_STATUS_BAR_DARK_STYLE = 0x80;
    public static final int FEATURE_STATUS_BAR_LIGHT_STYLE = 0x100;
    public static final int FEATURE_STATUS_BAR_STYLE_MASK = 0x180;
    public static final int FEATURE_SUB_ACTION_BAR = 0x200;
    public static final int FEATURE_SUB_ACTION_BAR_MASK = 0x600;
    public static String TAG = "BaseActivity";
    private AppActionbar mActionbar;
    private View mChildView;
    private ViewDataBinding mChildViewDataBinding;
    private FrameLayout mContentLayout;
    private AlertDialog mEnvSettingDialog;
    /**
     * Normalized feature flags from initFeature; stays 0 when initFeature is skipped because
     * getLayoutId() is not positive.
     */
    private int mFeatures = 0;
    /**
     * Public so subclasses can adjust it in initImmersionBar. It is null until initFeature runs,
     * so it stays null for activities that only supply getLayoutView.
     */
    public ImmersionBar mImmersionBar;
    /**
     * Set to false in onDestroy and never reset.
     */
    private boolean mIsActive = true;
    private CommonLoadingView mLoadingView;
    private KickOffListener mOnKickOffListener;
    private PermissionHelper mRequestPermissionHelper = null;
    private RetryDialog mRetryUploadDialog;
    /**
     * Subscribed in onResume and unsubscribed in onPause, so its kick-off handler runs only while
     * the activity is in the foreground.
     */
    private BaseActivity.ResumeSlyObserver slyResumeObserver = new BaseActivity.ResumeSlyObserver();

    private AlertDialog createEnvSettingDialog() {
        return (new AlertDialog.Builder(this)).setMessage("\u662f\u5426\u6253\u5f00\u73af\u5883\u8bbe\u7f6e\uff1f").setPositiveButton(com.template.edit.R.string.btn_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNegativeButton(com.template.edit.R.string.btn_cancel, (dialog, which) -> {
            
        }).create();
    }

    // Fills in the default flag of every feature group that the request left unset.
    private int checkFeature(int feature) {
        // Each group is checked on the result of the previous step. Example: requesting only 0x4
        // (no action bar) gives 0x24, then 0x2C, keeps 0x2C because the action bar group is
        // already set, then 0xAC and finally 0x2AC.
        int fitsChecked = feature;
        if ((feature & 0x60) == 0) {
            fitsChecked = feature | 0x20;
        }

        int bottomLineChecked = fitsChecked;
        if ((fitsChecked & 0x18) == 0) {
            bottomLineChecked = fitsChecked | 0x8;
        }
        int actionBarChecked = bottomLineChecked;
        if ((bottomLineChecked & 0x6) == 0) {
            actionBarChecked = bottomLineChecked | 0x2;
        }
        int statusBarChecked = actionBarChecked;
        if ((actionBarChecked & 0x180) == 0) {
            statusBarChecked = actionBarChecked | 0x80;
        }
        int subActionBarChecked = statusBarChecked;
        if ((statusBarChecked & 0x600) == 0) {
            subActionBarChecked = statusBarChecked | 0x200;
        }
        return subActionBarChecked;
    }

    private String[] getNotification() {
        String[] empty = new String[0];

        String[] result;
        try {
            // Reads the @Notice annotation from the runtime subclass, not from BaseActivity. An
            // absent annotation and a reflection failure both yield an empty array.
            Notice notice = this.getClass().getAnnotation(Notice.class);
            result = empty;
            if (notice != null) {
                result = notice.value();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = empty;
        }
        return result;
    }

    private void initContentLayout() {
        int layoutId = this.getLayoutId();
        // When there is neither a positive layout id nor a layout view, no content view is set and
        // mContentLayout and mActionbar stay null; the action bar methods below check for that.
        if (layoutId > 0 || this.getLayoutView() != null) {
            this.setContentView(com.template.edit.R.layout.base_activity);
            this.mContentLayout = (FrameLayout)this.findViewById(com.template.edit.R.id.act_base_content_layout);
            this.mActionbar = (AppActionbar)this.findViewById(com.template.edit.R.id.act_base_action_bar);
            // A positive layout id takes precedence over getLayoutView.
            if (layoutId > 0) {
                if (!this.useDataBinding()) {
                    // With a non-null root, LayoutInflater.inflate attaches the layout and returns
                    // that root, so mChildView here is mContentLayout itself. The data binding
                    // branch instead stores the inflated layout's own root view.
                    this.mChildView = LayoutInflater.from(this).inflate(this.getLayoutId(), this.mContentLayout);
                } else {
                    this.mChildViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(this), this.getLayoutId(), this.mContentLayout, true);
                    this.mChildView = this.mChildViewDataBinding.getRoot();
                }
            } else {
                View layoutView = this.getLayoutView();
                this.mChildView = layoutView;
                if (layoutView != null) {
                    this.mContentLayout.addView(layoutView);
                }
            }
        }

    }

    private boolean isTopAndResume() {
        // True only in the RESUMED state, the highest lifecycle state; the event handlers use it
        // to avoid showing UI on a paused or stopped activity.
        return this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /**
     * Returns Unit so it can serve as the Kotlin-style callback passed to ShakeDetectorWrapper.
     * The dialog is created once and reused, and a dialog that is already showing is not shown
     * again.
     */
    private Unit showEnvSettingDialog() {
        if (this.mEnvSettingDialog == null) {
            this.mEnvSettingDialog = this.createEnvSettingDialog();
        }

        if (!this.mEnvSettingDialog.isShowing()) {
            this.mEnvSettingDialog.show();
        }

        return Unit.INSTANCE;
    }

    public void backClick() {
        this.finish();
    }

    public AppActionbar getAppActionbar() {
        return this.mActionbar;
    }

    @Nullable
    public View getContentView() {
        return this.mChildView;
    }

    @Nullable
    public ViewDataBinding getContentViewDataBinding() {
        return this.mChildViewDataBinding;
    }

    /**
     * Because of erasure the cast to T is unchecked here; a mismatched type shows up as a
     * ClassCastException where the caller stores the result.
     */
    @Nullable
    public <T extends ViewDataBinding> T getContentViewDataBindingCast() {
        ViewDataBinding binding;
        try {
            binding = this.mChildViewDataBinding;
        } catch (Throwable e) {
            Logger.error(TAG, "ContentViewDataBinding cast error, cause:%s, message:%s", e, e.getCause(), e.getMessage());
            binding = null;
        }

        return (T) binding;
    }

    /**
     * A positive id is inflated into the content area and also enables initFeature; return zero or
     * less to use getLayoutView instead.
     */
    public abstract int getLayoutId();

    public View getLayoutView() {
        return null;
    }

    public PermissionHelper getPermissionHelper() {
        return this.mRequestPermissionHelper;
    }

    public void hideLoadingView() {
        CommonLoadingView loadingView = this.mLoadingView;
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    /**
     * Returning false makes onCreate finish the activity before any of the view, data or listener
     * hooks run.
     */
    public boolean init() {
        return true;
    }

    public void initActionBar(AppActionbar actionbar) {
    }

    public void initData() {
    }

    public void initFeature() {
        // Example: the default request 0x2AA already has one flag in every group, so checkFeature
        // returns it unchanged and all five booleans below come out true.
        int features = this.checkFeature(this.requestActivityFeature());
        this.mFeatures = features;
        boolean hasActionBar;
        // Only the first flag of each group is tested, so a request that sets both flags of a
        // group behaves like the first one.
        if ((features & 2) != 0) {
            hasActionBar = true;
        } else {
            hasActionBar = false;
        }

        boolean fitsSystemWindows;
        if ((features & 32) != 0) {
            fitsSystemWindows = true;
        } else {
            fitsSystemWindows = false;
        }

        boolean darkStatusBar;
        if ((features & 128) != 0) {
            darkStatusBar = true;
        } else {
            darkStatusBar = false;
        }

        boolean showBottomLine;
        if ((features & 8) != 0) {
            showBottomLine = true;
        } else {
            showBottomLine = false;
        }

        boolean subActionBar;
        if ((features & 512) != 0) {
            subActionBar = true;
        } else {
            subActionBar = false;
        }

        if (this.mActionbar != null) {
            if (hasActionBar) {
                this.mActionbar.setVisibility(View.VISIBLE);
                this.mActionbar.showBottomLine(showBottomLine);
            } else {
                this.mActionbar.setVisibility(View.GONE);
            }

            this.mActionbar.setSubActionBar(subActionBar);
        }

        this.mImmersionBar = ImmersionBar.with(this);
        // The transparent status bar is used only from API 23 (M), where dark status bar icons are
        // supported, and only when SystemUtils does not report dark icons as unsupported;
        // otherwise a half-transparent color is used.
        boolean transparentStatusBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !SystemUtils.isDarkStatusBarUnsupported();
        if (transparentStatusBar) {
            this.mImmersionBar.transparentStatusBar();
        } else {
            this.mImmersionBar.statusBarColor(R.color.color_status_bar_half_transparent);
        }

        this.mImmersionBar.statusBarDarkFont(darkStatusBar);
        this.mImmersionBar.fitsSystemWindows(fitsSystemWindows);
        this.mImmersionBar.navigationBarColor(darkStatusBar ? R.color.color_666 : R.color.color_fff);
        this.mImmersionBar.setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean keyboardShown, int keyboardHeight) {
                BaseActivity.this.onKeyboardChange(keyboardShown, keyboardHeight);
            }
        });
        // The subclass hook runs after the defaults and before init(), so its changes override
        // them and take effect.
        this.initImmersionBar(this.mImmersionBar);
        this.mImmersionBar.init();
    }

    public void initImmersionBar(ImmersionBar immersionBar) {
    }

    public void initListener() {
    }

    public void initView(Bundle bundle) {
    }

    /**
     * Returning true skips all setup in onCreate, including the layout, the subscription and the
     * init hooks; the activity is not finished.
     */
    public boolean intercept() {
        return false;
    }

    public boolean isActive() {
        return this.mIsActive;
    }

    public boolean isRegisterSubscribe() {
        return true;
    }

    /**
     * Forwards to the helper only if requestPermissionsWithCallback has created it; otherwise only
     * the superclass sees the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionHelper helper = this.mRequestPermissionHelper;
        if (helper != null) {
            helper.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void onCreate(@Nullable Bundle bundle) {
        // Window features must be requested before the content view is set, so the title bar is
        // removed before super.onCreate and before initContentLayout calls setContentView.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        if (!this.intercept()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.initContentLayout();
            // Paired with the unSubscribe in onDestroy, which runs whether or not this
            // subscription was made.
            if (this.isRegisterSubscribe()) {
                Sly.Companion.subscribe(this);
            }

            // Activities that only provide getLayoutView get no feature setup, so mImmersionBar
            // stays null for them.
            if (this.getLayoutId() > 0) {
                this.initFeature();
            }

            if (this.init()) {
                this.initView(bundle);
                this.initData();
                this.initListener();
                this.initActionBar(this.mActionbar);
                if (RuntimeInfo.debuggable) {
                    // Shaking the device opens the environment settings dialog in debug builds.
                    new ShakeDetectorWrapper(this, () -> showEnvSettingDialog());
                }
            } else {
                // Finishing here happens after the layout and feature setup above have already
                // run.
                this.finish();
            }
        }

    }

    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes after super.onDestroy. The null check below covers activities for which
        // initFeature never ran.
        Sly.Companion.unSubscribe(this);
        this.mIsActive = false;
        if (this.mImmersionBar != null) {
            this.mImmersionBar.destroy();
        }

    }

    public void onKeyboardChange(boolean keyboardShown, int keyboardHeight) {
    }

    @CallSuper
    public void onPause() {
        // Stops kick-off handling before the activity leaves the foreground; onResume subscribes
        // the observer again.
        Sly.Companion.unSubscribe(this.slyResumeObserver);
        super.onPause();
    }

    @MessageBinding
    public void onPublishFail(PublishFailEvent event) {
        // Only inspects the state and logs; no dialog or other UI is shown for this event.
        if (this.isTopAndResume()) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            if (fragmentManager == null) {
                Logger.warn(TAG, "onReceiveVideoShareMessage()-> getSupportFragmentManager() returns null");
            }
        } else {
            Logger.warn(TAG, "onReceiveVideoShareMessage()-> activity is not at least resume");
        }

    }

    @MessageBinding
    public void onReceiveVideoShareMessage(VideoShareEvent event) {
        if (this.isTopAndResume()) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            if (fragmentManager != null) {
                // The share service is looked up through Axis on each event; when it is
                // unavailable the event is logged and dropped.
                IShareService service = Axis.Companion.getService(IShareService.class);

                if (service != null) {
                    // Passes the event's fields in order, plus the localized publish-success text
                    // and an empty last argument.
                    service.showVideoShareDialog(fragmentManager, event.getVideoFilePath(),
                            this.getString(R.string.publish_success_share_text), event.getContentType(),
                            event.getContentStage(), event.getTemplateKind(), event.getTemplateId(),
                            event.getTemplateShareContent(), event.getContentTypeFlagFrom(), event.getRestid(),
                            event.getPlayid(), event.getShareFrom(), event.isTemplateBStrategy(), event.isPrivate, "");
                } else {
                    Logger.warn(TAG, "onReceiveVideoShareMessage()-> IShareService is null");
                }
            } else {
                Logger.warn(TAG, "onReceiveVideoShareMessage()-> getSupportFragmentManager() returns null");
            }
        } else {
            Logger.warn(TAG, "onReceiveVideoShareMessage()-> activity is not at least resume");
        }

    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper helper = this.mRequestPermissionHelper;
        if (helper != null) {
            helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @CallSuper
    public void onResume() {
        super.onResume();
        // Handles a kick-off that happened while this activity was not resumed. Events that arrive
        // afterwards are handled by slyResumeObserver, which is subscribed next.
        if (KickOffManager.isKickOff()) {
            (new KickOffDialog()).show(this.getSupportFragmentManager());
        }
        Sly.Companion.subscribe(this.slyResumeObserver);
    }

    public boolean useDataBinding() {
        return false;
    }

    public void requestPermissionsWithCallback(PermissionCallback callback, String... permissions) {
        // An empty request returns before the helper is created, so no result forwarding is set up
        // for it.
        if(permissions.length == 0) {
            return;
        }
        // One helper is created lazily and reused, so the result callbacks above reach the helper
        // that issued the request.
        if (this.mRequestPermissionHelper == null) {
            PermissionHelper helper = new PermissionHelper(this);
            this.mRequestPermissionHelper = helper;
        }

        this.mRequestPermissionHelper.requestPermissions(callback, permissions);
    }

    public int requestActivityFeature() {
        // Sets one flag in each group (0x2AA), so checkFeature keeps it as is; subclasses override
        // this to hide the action bar or change the styles.
        return FEATURE_ACTION_BAR_SHOW_BOTTOM_LINE | FEATURE_FITS_SYS_WINDOWS | FEATURE_STATUS_BAR_DARK_STYLE | FEATURE_HAS_ACTION_BAR | FEATURE_SUB_ACTION_BAR;
    }

    /**
     * Has no effect when the activity has no action bar, that is, when initContentLayout set no
     * content view.
     */
    public void setActionBarTitle(@StringRes int titleRes) {
        AppActionbar actionbar = this.mActionbar;
        if (actionbar != null) {
            actionbar.setTitle(titleRes);
        }

    }

    public void setActionBarTitle(String title) {
        AppActionbar actionbar = this.mActionbar;
        if (actionbar != null) {
            actionbar.setTitle(title);
        }

    }

    public void setOnKickOffListener(KickOffListener listener) {
        this.mOnKickOffListener = listener;
    }

    public void showLoadingView() {
        // Created and attached to this activity on first use, then reused for later calls.
        if (this.mLoadingView == null) {
            this.mLoadingView = new CommonLoadingView(this);
            this.mLoadingView.attachToParent(this);
        }

        this.mLoadingView.show();
    }

    /**
     * The text is ignored here; BaseActivityWrapper overrides this method to show it.
     */
    public void showLoadingView(String text) {
        this.showLoadingView();
    }

    public final class ResumeSlyObserver {
        @MessageBinding
        public void onKickOff(ForceTickoffEvent event) {
            Logger.info(BaseActivity.TAG, "onKickOff %s", event);
            if (mOnKickOffListener != null) {
                mOnKickOffListener.onKickOff();
            }
            KickOffDialog dialog = new KickOffDialog();
            dialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Set through setOnKickOffListener; only one listener is held, and a later call replaces it.
     */
    public interface KickOffListener {
        void onKickOff();
    }
}
