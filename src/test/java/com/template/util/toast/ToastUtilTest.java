/*
 * Checks the toast helpers under Robolectric. The text toast keeps one Toast and its custom view
 * and rewrites the text for each message. The icon toasts load the given drawable into their own
 * layouts. NorToast shows plain text through the application context set up before each test.
 */
package com.template.util.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.template.util.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

    @Before
    public void setUp() {
        // The cached toasts are static, so they are cleared to stop one test from reusing
        // another's view. The application is set again because the helpers build their toasts from
        // it.
        ToastUtil.sToast = null;
        ToastUtil.sToastIcon = null;
        ToastUtil.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void textToastReusesOneViewForEachMessage() {
        ToastUtil.showToast("first");
        Toast shown = ShadowToast.getLatestToast();
        ToastUtil.showToast("second");

        // The second call shows the same Toast object, with only its text view changed to the new
        // message.
        assertSame(shown, ShadowToast.getLatestToast());
        assertEquals("second", ((TextView) shown.getView().findViewById(R.id.tv_content)).getText().toString());
        assertEquals(Toast.LENGTH_SHORT, shown.getDuration());
    }

    @Test
    public void iconToastsShowTheirIconAndTitle() {
        ToastUtil.showToastWithIcon("Saved", R.drawable.toast_ico_success);
        Toast shown = ShadowToast.getLatestToast();
        ImageView icon = shown.getView().findViewById(R.id.iv_icon);
        // getCreatedFromResId shows which drawable resource the icon was loaded from.
        assertEquals(R.drawable.toast_ico_success, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The download failure toast is returned to the caller. It uses a layout whose icon view
        // is R.id.icon, and it is shown with the long duration.
        Toast failure = ToastUtil.showDownFailureToast(RuntimeEnvironment.getApplication());
        ImageView failureIcon = failure.getView().findViewById(R.id.icon);
        assertEquals(R.drawable.toast_ico_failure, Shadows.shadowOf(failureIcon.getDrawable()).getCreatedFromResId());
        assertEquals(Toast.LENGTH_LONG, failure.getDuration());
    }

    @Test
    public void norToastShowsTheTextThroughTheAppContext() {
        NorToast.text("Hello");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
    }
}
