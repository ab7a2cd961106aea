/*
 * Checks BannerFragment inside MainActivity. With no videos it shows the default image and hides
 * the banner; with videos, the page selected in the pager holds the player. show sets up
 * MainActivity and adds the fragment with commitNow, so the fragment's view exists by the time
 * show returns.
 */
package com.ai.fly.pay.inapp.banner;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ai.fly.biz.main.MainActivity;
import com.ai.fly.pay.R;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BannerFragmentTest {

    private static BannerFragment show(ArrayList<Video> videos) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BannerFragment fragment = BannerFragment.Companion.newInstance(videos);
        activity.getSupportFragmentManager().beginTransaction()
                .add(com.ai.fly.R.id.main_container, fragment).commitNow();
        return fragment;
    }

    @Test
    public void withoutVideosTheDefaultImageShows() {
        // The list passed here is null, not empty.
        BannerFragment fragment = show(null);

        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.defaultIv).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.bannerView).getVisibility());
    }

    @Test
    public void theSelectedVideoPageTakesThePlayer() {
        BannerFragment fragment = show(new ArrayList<>(Arrays.asList(
                new Video("https://localhost/a.mp4", null), new Video("https://localhost/b.mp4", null))));
        BannerViewPager<?> banner = fragment.getView().findViewById(R.id.bannerView);
        // The banner's first child is taken as its ViewPager2, and further down the pager's first
        // child is taken as its RecyclerView.
        ViewPager2 pager = (ViewPager2) banner.getChildAt(0);
        // The banner and pager are measured and laid out by hand at 720 by 400, so the pager has a
        // size to create its pages in.
        banner.layout(0, 0, 720, 400);
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 400);
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(2, pager.getAdapter().getItemCount());
        // Passing false jumps straight to page 1 without scrolling, and idling lets the
        // page-change handling run.
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();

        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        BannerVideoView second = (BannerVideoView) pages.findViewHolderForAdapterPosition(1).itemView;
        BannerVideoView first = (BannerVideoView) pages.findViewHolderForAdapterPosition(0).itemView;
        // The player's texture sits under page 1's texture parent and not under page 0's, so it
        // has moved to the selected page.
        assertEquals(1, second.getTextureParent().getChildCount());
        assertEquals(0, first.getTextureParent().getChildCount());
    }
}
