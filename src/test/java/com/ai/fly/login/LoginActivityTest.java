package com.ai.fly.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ai.fly.R;
import com.ai.fly.biz.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.toast2.ToastHelper;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The me tab's login prompt opens the login screen; the sign-in stand-in completes no sign-in. */
    @Test
    public void mePromptOpensLoginWhereSignInEndsUnfinished() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View me = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_ME).requireView();
        me.findViewById(R.id.mEmptyBtnLogin).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.mBtnGoogleLayout).performClick();
        assertEquals(login.getString(R.string.login_third_auth_fail), ToastHelper.messageView.getText().toString());
        login.findViewById(R.id.mBtnCloseIv).performClick();
        assertTrue(login.isFinishing());
    }
}
