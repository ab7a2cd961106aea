/*
 * Runnable that scrolls the assigned fragment's banner pager back to its first page with
 * animation, and does nothing when no pager is found.
 */
package app.banner;

import com.ai.fly.pay.inapp.banner.BannerFragment;
import com.zhpan.bannerview.BannerViewPager;

/**
 * Banner 图复位任务
 */
public final class BannerResetTask implements Runnable {

    public BannerFragment fragment;

    @Override
    public final void run() {
        BannerViewPager viewPager = BannerFragment.getBannerViewPager(fragment);
        if (viewPager != null) {
            viewPager.setCurrentItem(0, true);
        }
    }

}
