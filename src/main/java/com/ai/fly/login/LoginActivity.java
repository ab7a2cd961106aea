/*
 * Shows a sign-in screen with Facebook and Google buttons and turns a third-party sign-in into a
 * backend login. A button click builds a ThirdPartyLoginRequest and hands it to the shared
 * ThirdPartyLoginManager. The manager's answer reaches loginListener, which on success shows the
 * loading view and passes the token, app id and, for Facebook, the account user id to
 * LoginViewModel.login. The view model's LoginResult is observed in initListener, which hides the
 * loading view and either closes the screen or shows a failure toast. The listener is added and
 * loginViewModel assigned in initListener, and the listener is removed in onDestroy; a tappable
 * privacy-policy link is set up too.
 */
package com.ai.fly.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ai.fly.R;
import com.ai.fly.biz.base.BizBaseActivity;
import com.dralavo.overseaaccount.entity.AccountLoginResult;
import com.dralavo.webview.WebViewService;

import lib.common.base.util.VideoEncoder;
import lib.common.base.util.stat.EventLogger;
import lib.common.log.AppLogger;
import lib.common.account.ThirdPartyLoginListener;
import lib.common.account.ThirdPartyLoginManager;
import lib.common.account.entity.AccountUser;
import lib.common.account.entity.ThirdPartyLoginRequest;

import app.base.login.LoginResult;
import app.toast2.ToastHelper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.core.axis.Axis;

public final class LoginActivity extends BizBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key, written by Companion.start and read back in initData.
     */
    private static final String EXT_FROM = "ext_from";

    public static final Companion Companion = new Companion();

    public LoginViewModel loginViewModel;

    /**
     * Receives every third-party result delivered by the manager while this activity is
     * registered; it relies on loginViewModel already being assigned in initListener.
     */
    public final ThirdPartyLoginListener loginListener = new ThirdPartyLoginListener() {

        @Override
        public final void onLoginResult(ThirdPartyLoginRequest param, AccountLoginResult resultInner) {
            // Starting from FAIL makes a null result or a null result code take the failure
            // branch.
            AccountLoginResult.ResultCode code = AccountLoginResult.ResultCode.FAIL;
            if (resultInner != null && resultInner.getResultCode() != null) {
                code = resultInner.getResultCode();
            }
            switch (code) {
                case SUCCESS:
                    Integer result = null;
                    if (resultInner != null) {
                        result = resultInner.getLoginType();
                    }
                    // 6 为 Google，5 为 Facebook
                    if (result != null && result == 6) {
                        EventLogger.getInstance().onEvent("LoginThirdSuccess", "GOOGLE");
                        String accessToken = resultInner.getAccessToken();
                        String appId = resultInner.getAppId();

                        showLoadingView();
                        // The Google path passes code 2 and no username; the Facebook path below
                        // passes code 1 and the account user id as username.
                        getLoginViewModel().login(2, accessToken, appId, null, resultInner);
                    } else if (result != null && result == 5) {
                        EventLogger.getInstance().onEvent("LoginThirdSuccess", "FACEBOOK");
                        String accessToken = resultInner.getAccessToken();
                        String appId = resultInner.getAppId();
                        AccountUser user = resultInner.getUser();
                        String username = null;

                        if (user != null) {
                            username = user.getUserId();
                        }
                        showLoadingView();
                        getLoginViewModel().login(1, accessToken,
                                appId, username, resultInner);
                    }
                    break;
                case CANCEL:
                    hideLoadingView();
                    ToastHelper.showLongRes(R.string.login_third_auth_cancel);
                    EventLogger.getInstance().onEvent("LoginThirdCancel",
                            resultInner != null && resultInner.getLoginType() == 5 ? "FACEBOOK" : "GOOGLE");
                    break;
                case FAIL:
                default:
                    hideLoadingView();
                    ToastHelper.showLongRes(R.string.login_third_auth_fail);
                    // Label is the provider plus the error message, for example type 5 with
                    // message "x" gives "FACEBOOK-x", and a null result gives "GOOGLE-null".
                    EventLogger.getInstance().onEvent("LoginThirdFailed", resultInner != null && resultInner.getLoginType() == 5 ?
                            "FACEBOOK-" + resultInner.getErrorMsg() :
                            "GOOGLE-" + (resultInner != null ? resultInner.getErrorMsg() : null));
                    AppLogger.log("Login", "login error: " + (resultInner != null ? resultInner.getErrorMsg() : null));
                    break;
            }
        }
    };

    private LoginViewModel getLoginViewModel() {
        return loginViewModel;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    public int requestActivityFeature() {
        return 192;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // An absent extra is logged as an empty string rather than null.
        String from = getIntent().getStringExtra(EXT_FROM);
        EventLogger.getInstance().onEvent("LoginFrom", from == null ? "" : from);
    }

    @Override
    public void initListener() {
        findViewById(R.id.mBtnFacebookLayout).setOnClickListener(this);
        findViewById(R.id.mBtnGoogleLayout).setOnClickListener(this);
        findViewById(R.id.mBtnCloseIv).setOnClickListener(this);

        // Paired with removeListener in onDestroy, so results stop reaching this listener once the
        // activity is destroyed.
        ThirdPartyLoginManager.getInstance().addListener(loginListener);
        // ViewModelProviders scopes the view model to this activity, so the same instance is
        // returned across configuration changes.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);

        getLoginViewModel().getLoginResult().observe(this, new Observer<LoginResult>() {
            @Override
            public final void onChanged(LoginResult resultEntity) {
                // Runs for every emitted result, valid or not, so the loading view shown before
                // login is always cleared.
                hideLoadingView();
                if (resultEntity != null) {
                    if (resultEntity.valid) {
                        ToastHelper.showResAndInit(R.string.login_success_tips);
                        finish();
                    } else {
                        // On an invalid result the ticket is logged, and the screen stays open for
                        // another try.
                        VideoEncoder.log("msg = " + resultEntity.ticket);
                        ToastHelper.showLongRes(R.string.login_failed_tips);
                    }
                } else {
                    ToastHelper.showLongRes(R.string.login_failed_tips);
                }
            }
        });

        // 声明隐私政策
        String privacy = getString(R.string.login_privacy_tips);
        String clickText = getString(R.string.login_privacy_tips1);
        SpannableString spannableString = new SpannableString(privacy);
        // The span covers only the part of the notice equal to login_privacy_tips1.
        int clickTextIndex = privacy.indexOf(clickText);
        // Clamps the span end to the text length, for example a 20-char notice with the link text
        // at index 10 and length 6 gives endIndex 16.
        int endIndex = (clickTextIndex + clickText.length()) <= privacy.length() ?
                clickTextIndex + clickText.length() : privacy.length();

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                String title = getResources().getString(R.string.privacy_policy);
                String url = getResources().getString(R.string.privacy_url);
                // If no WebViewService is registered with Axis, the tap does nothing.
                WebViewService webViewService = Axis.Companion.getService(WebViewService.class);
                if (webViewService != null) {
                    webViewService.gotoWebView(LoginActivity.this, title, url);
                }
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6C1D"));
                ds.setUnderlineText(false);
            }
        };

        // SPAN_INCLUSIVE_INCLUSIVE lets the span grow to cover text inserted at either of its
        // edges.
        spannableString.setSpan(clickableSpan, clickTextIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        TextView mLoginUserPrivacyTv = findViewById(R.id.mLoginUserPrivacyTv);
        mLoginUserPrivacyTv.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        mLoginUserPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        mLoginUserPrivacyTv.setHintTextColor(Color.TRANSPARENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded, whatever its request code, so the login manager can
        // process the ones it started.
        ThirdPartyLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(@Nullable View v) {
        // areEqual compares null-safely, so a null view matches none of the buttons and nothing
        // happens.
        if (Intrinsics.areEqual(v, findViewById(R.id.mBtnFacebookLayout))) {
            loginWithType(5);
            EventLogger.getInstance().onEvent("LoginBtnClick", "FACEBOOK");
        } else if (Intrinsics.areEqual(v, findViewById(R.id.mBtnGoogleLayout))) {
            loginWithType(6);

            EventLogger.getInstance().onEvent("LoginBtnClick", "GOOGLE");
        } else if (Intrinsics.areEqual(v, findViewById(R.id.mBtnCloseIv))) {
            try {
                // Any exception thrown while going back is caught and ignored, so the close button
                // cannot crash the screen.
                onBackPressed();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThirdPartyLoginManager.getInstance().removeListener(loginListener);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the same fade pair that Companion.start uses on entry, so the screen fades both
        // in and out.
        overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
    }

    /**
     * 执行登录
     *
     * @param loginType 第三方类型（5 为 Facebook，6 为 Google）
     */
    public final void loginWithType(final int loginType) {
        // Only 5 and 6 start a login; any other value is ignored.
        if (loginType == 5 || loginType == 6) {
            startThirdPartyLogin(loginType);
        }
    }

    public final void startThirdPartyLogin(int loginType) {
        ThirdPartyLoginRequest request = new ThirdPartyLoginRequest();
        request.setLoginType(loginType);
        // Tags the request with this activity's hash code.
        request.setCallbackId(hashCode());
        // 拉取第三方token
        ThirdPartyLoginManager.getInstance().startLogin(this, request);
    }

    public static final class Companion {

        /**
         * 打开登录页
         *
         * @param activity 来自哪个页面
         * @param from     来自哪里
         */
        public final void start(@Nullable Activity activity, @Nullable String from) {
            // The intent is built even for a null activity, but it is only started, and the fade
            // applied, when an activity is given.
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra(EXT_FROM, from);
            if (activity != null) {
                activity.startActivity(intent);
            }

            if (activity != null) {
                activity.overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
            }
        }
    }
}
