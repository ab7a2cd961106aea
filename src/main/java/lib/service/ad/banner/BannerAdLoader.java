package lib.service.ad.banner;

import android.app.Activity;
import android.view.View;

/**
 * Loads a banner ad into the view it creates.
 */
public interface BannerAdLoader {
    View createAdView(Activity activity, int width, int height);

    void loadAd(String adId);

    void pause();

    void resume();

    void destroy();
}
