/*
 * Brief wake-up screen that can be started from outside an activity. launch starts it in a new
 * task hidden from recents. onCreate turns the screen on, keeps it on and asks for the keyguard to
 * be dismissed, and onResume schedules finish 500 ms later. The window is not touch-modal, so
 * touches outside it reach whatever lies beneath.
 */
package com.template.push;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.fix;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.template.util.taskexecutor.YYTaskExecutor;

public class DisableKeyguardActivity extends FragmentActivity {
    public static void launch(Context context) {
        Intent intent = new Intent(context, DisableKeyguardActivity.class);
        // The two flags are distinct single bits, so adding them gives the same value as OR-ing
        // them; NEW_TASK is required when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);


        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null) {
            // requestDismissKeyguard exists only from API 26; older versions rely on
            // FLAG_DISMISS_KEYGUARD set above. The null callback means the result is not observed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                keyguardManager.requestDismissKeyguard(this, null);
            }
        }
        setContentView(R.layout.activity_disable_keyguard);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 1.0f;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onResume() {
        fix.a(this);
        fix.a(this);
        super.onResume();
        // The delayed finish closes the screen half a second after each resume, so it never stays
        // in front.
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }
}
