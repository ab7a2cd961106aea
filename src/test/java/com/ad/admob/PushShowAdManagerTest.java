/*
 * Runs the push interstitial flow on a real Robolectric activity: a push URL asks for an ad, the
 * ad is reloaded, and showing it with no ad ready must leave the activity running.
 */
package com.ad.admob;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ai.fly.utils.InterstitialAdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushShowAdManagerTest {

    @Test
    public void aPushAsksForItsInterstitialWhichTheStandInNeverFills() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String adId = GpAdIdConfig.INSTANCE.getAdmobIds().getPushInterstitialAdId();
        // The isNeedShowAd=true query in the push URL marks the push as wanting an interstitial.
        PushShowAdManager.INSTANCE.updateShowAdsFromUrl("vfly://push?isNeedShowAd=true");
        PushShowAdManager.INSTANCE.reloadAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // No ad gets loaded for this id in the test environment, so it is not ready.
        assertFalse(InterstitialAdUtils.isAdReady(adId));
        PushShowAdManager.INSTANCE.showPushInterstitial(activity);
        // Asking to show with no ready ad must not finish the activity.
        assertFalse(activity.isFinishing());
    }
}
