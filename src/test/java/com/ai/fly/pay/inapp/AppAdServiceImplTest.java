package com.ai.fly.pay.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.ai.fly.pay.AppAdService;
import com.ai.fly.pay.PayService;
import com.ai.fly.utils.InterstitialAdUtils;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.video.proxy.service.BillingProxyServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mt.service.billing.IBillingProxyService;
import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class AppAdServiceImplTest {

    @After
    public void tearDown() {
        Axis.Companion.destroyService(AppAdService.class);
        Axis.Companion.destroyService(PayService.class);
        Axis.Companion.destroyService(IBillingProxyService.class);
    }

    /** The ad stand-in fills nothing; a loaded interstitial reaches a member only when the check is skipped. */
    @Test
    @SuppressWarnings("unchecked")
    public void membersGetTheInterstitialOnlyWhenTheCheckIsSkipped() throws Exception {
        Activity activity = Robolectric.setupActivity(FragmentActivity.class);
        AppAdService ads = Axis.Companion.getService(AppAdService.class);
        ads.loadInterstitialAd(activity, "inter");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialAdUtils.isAdReady("inter"));

        List<Activity> shown = new ArrayList<>();
        Field loadedAds = InterstitialAdUtils.class.getDeclaredField("loadedAds");
        loadedAds.setAccessible(true);
        ((Map<String, InterstitialAd>) loadedAds.get(null)).put("inter", new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                shown.add(activity);
            }
        });
        ((BillingProxyServiceImpl) Axis.Companion.getService(IBillingProxyService.class)).setPurchased(true);
        ads.showInterstitialAd(activity, "inter", false);
        assertTrue(shown.isEmpty());
        ads.showInterstitialAd(activity, "inter", true);
        assertEquals(1, shown.size());
    }
}
