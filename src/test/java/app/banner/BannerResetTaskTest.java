/*
 * Checks that BannerResetTask moves a BannerFragment's pager back to its first page, and that
 * running it on a fragment with no view does nothing and does not throw.
 */
package app.banner;

import static org.junit.Assert.assertEquals;

import androidx.viewpager2.widget.ViewPager2;

import com.ai.fly.biz.main.MainActivity;
import com.ai.fly.pay.R;
import com.ai.fly.pay.inapp.banner.BannerFragment;
import com.ai.fly.pay.inapp.banner.Video;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BannerResetTaskTest {

    @Test
    public void theBannerGoesBackToItsFirstPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BannerFragment fragment = BannerFragment.Companion.newInstance(new ArrayList<>(Arrays.asList(
                new Video("https://localhost/a.mp4", null), new Video("https://localhost/b.mp4", null))));
        activity.getSupportFragmentManager().beginTransaction()
                .add(com.ai.fly.R.id.main_container, fragment).commitNow();
        BannerViewPager<?> banner = fragment.getView().findViewById(R.id.bannerView);
        // The banner's first child is its ViewPager2, which the test drives and reads directly.
        ViewPager2 pager = (ViewPager2) banner.getChildAt(0);
        // Without smooth scrolling the page changes at once, and idling then settles it, so the
        // check below sees 1 and the later 0 can only come from the task.
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());

        BannerResetTask reset = new BannerResetTask();
        reset.fragment = fragment;
        // run is called directly on the test thread rather than posted.
        reset.run();
        ShadowLooper.idleMainLooper();

        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aFragmentWithoutItsViewIsLeftAlone() {
        BannerResetTask reset = new BannerResetTask();
        reset.fragment = BannerFragment.Companion.newInstance(null);

        // There is no assertion: the test passes if run returns without throwing for a fragment
        // that was never attached and so has no view.
        reset.run();
    }
}
