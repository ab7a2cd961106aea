/*
 * Hosts the feedback screen. start launches it, and onCreate sets the layout, styles the status
 * bar through ImmersionBar and attaches KeyboardDismisser. The back button hides the soft keyboard
 * before leaving.
 */
package com.template.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import lib.common.lib.keyboard.KeyboardDismisser;

public class FeedbackActivity extends RxAppCompatActivity {

    public ImmersionBar immersionBar;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // Android needs a new task to start an activity from a non-Activity context such as an
        // application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fb_feedback_activity);
        initStatusBar();

        KeyboardDismisser.attach(this);
    }

    public final void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Either the service or the focused view may be null; with no focus there is no window
        // token to pass.
        if (inputManager != null) {
            View view = getCurrentFocus();
            if (view != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void initStatusBar() {
        // Created once and reused, so later calls reconfigure the same bar.
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        immersionBar.statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.3f)
                .flymeOSStatusBarFontColor(R.color.status_bar_color_gray_999)
                .fitsSystemWindows(true)
                .keyboardEnable(true);

        // Below API 23 this overrides the white color; init runs last so it applies the final
        // settings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            immersionBar.statusBarColor(R.color.status_bar_half_transparent);
        }
        immersionBar.init();
    }

    public void onBackBtnClick(View view) {
        hideKeyboard();
        onBackPressed();
    }
}
