/*
 * These tests open the message screen, check its two page titles and drive its first page by
 * setting NotificationResult values directly on that page's view model. They then check the status
 * view for an empty result, the tip shown when tapping a deleted video's row, and that tapping the
 * avatar opens that user's homepage. A second test checks that a right-to-left locale swaps the
 * page order.
 */
package com.ai.fly.user.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ai.fly.base.wup.VF.Notification;
import com.ai.fly.user.R;
import com.ai.fly.user.homepage.UserHomepageActivity;
import com.ai.fly.user.homepage.UserHomepageFragment;
import com.ai.fly.user.message.adapter.MessagePagerAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralavo.arch.repository.DataFrom;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void commentAndLikePagesShowWhatTheirPageLoaded() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.message_view_pager);
        assertEquals("Comments", pager.getAdapter().getPageTitle(0));
        assertEquals("Likes", pager.getAdapter().getPageTitle(1));

        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof MessageFragment);
        // The provider is scoped to the fragment, so this returns the instance the page observes.
        MessageViewModel viewModel = ViewModelProviders.of(page).get(MessageViewModel.class);
        RecyclerView list = page.requireView().findViewById(R.id.mRv);
        // The adapter's empty view serves as the page's status view.
        View status = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getEmptyView();

        // A null list from the network shows the status view.
        viewModel.getNotificationResult().setValue(new NotificationResult(null, 0L, 0L, DataFrom.NET));
        assertEquals(View.VISIBLE, status.getVisibility());

        Notification deleted = new Notification();
        // With iTag -1, tapping the row only shows the deleted-video tip checked below.
        deleted.iTag = -1;
        deleted.sNickname = "Ann";
        deleted.lUid = 77L;
        viewModel.getNotificationResult().setValue(new NotificationResult(Collections.singletonList(deleted), 0L, -1L, DataFrom.NET));
        assertEquals(View.GONE, status.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());

        // Measuring and laying out the list makes it create the row, so getChildAt(0) has
        // something to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.message_video_deleted_tips)));

        // The avatar opens the user homepage with the notification's uid, 77, as "ext_uid".
        list.getChildAt(0).findViewById(R.id.user_icon_iv).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHomepageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(77L, opened.getLongExtra("ext_uid", 0L));
        UserHomepageActivity homepage = Robolectric.buildActivity(UserHomepageActivity.class, opened).setup().get();
        // The opened homepage hosts a UserHomepageFragment in its container.
        assertTrue(homepage.getSupportFragmentManager().findFragmentById(R.id.user_homepage_container) instanceof UserHomepageFragment);
    }

    @Test
    public void rightToLeftLanguagesPutTheLikesPageFirst() {
        // Only created, not set up; it just supplies a fragment manager.
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).get();
        Locale locale = Locale.getDefault();
        // Switches to Arabic and restores the old locale in finally.
        Locale.setDefault(new Locale("ar"));
        try {
            MessagePagerAdapter adapter = new MessagePagerAdapter(activity.getSupportFragmentManager());
            assertEquals("Likes", adapter.getPageTitle(0));
            assertEquals("Comments", adapter.getPageTitle(1));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
