/*
 * These tests open the main screen under Robolectric and inspect the user tab fragment found by
 * MainActivity.TAG_ME. One test checks the logged-out layout. The other posts unread-count and
 * logout events on the default EventBus and watches the message red point. Each assert follows its
 * post directly, so the fragment must update its views on the posting thread.
 */
package com.ai.fly.user.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ai.fly.base.wup.VF.NotificationAmountRsp;
import com.ai.fly.biz.main.MainActivity;
import com.ai.fly.user.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.base.common.login.LogoutEvent;
import app.base.notification.NotificationAmountHolder;

@RunWith(RobolectricTestRunner.class)
public class UserHomepageFragmentTest {

    /**
     * Idling first lets pending fragment transactions commit, so requireView finds the fragment's
     * view.
     */
    private static View meTab(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_ME).requireView();
    }

    private static MainActivity mainScreen() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void meTabShowsTheLoggedOutPage() {
        MainActivity activity = mainScreen();
        View root = meTab(activity);
        // No sign-in completes, so the home tab is the logged-out self page.
        assertEquals(View.VISIBLE, root.findViewById(R.id.mUnloginLayout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.mBtnBackIv).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.mBtnMsgIv).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.mBtnLogin).getVisibility());
        TextView nickname = root.findViewById(R.id.mNicknameTv);
        assertEquals(root.getContext().getString(R.string.user_top_login_tips), nickname.getText().toString());
        // The self page's pager holds three pages even when no one is signed in.
        assertEquals(3, ((ViewPager) root.findViewById(R.id.mVp)).getAdapter().getCount());
    }

    @Test
    public void unreadCountAndLogoutEventsDriveTheRedPoint() {
        View root = meTab(mainScreen());
        View redPoint = root.findViewById(R.id.mMsgRedPointIv);
        NotificationAmountRsp rsp = new NotificationAmountRsp();
        // An unread amount of 2 shows the red point.
        rsp.iAmount = 2;
        EventBus.getDefault().post(new NotificationAmountHolder(rsp));
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        // A holder with no response leaves the point as it is.
        EventBus.getDefault().post(new NotificationAmountHolder(null));
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        // Logout hides the red point and leaves the logged-out layout showing.
        EventBus.getDefault().post(new LogoutEvent());
        assertEquals(View.GONE, redPoint.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.mUnloginLayout).getVisibility());
    }
}
