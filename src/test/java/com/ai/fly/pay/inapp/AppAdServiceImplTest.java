/*
 * Checks that RewardAdImpl shows and preloads an interstitial through the AppAdService found by
 * Axis, and shows none to members. Before each test, one dynamic proxy records every interstitial
 * call together with its last argument. A second proxy returns that recorder from
 * interstitialAdService and is written into AdServiceFactory's private field. tearDown resets the
 * factory to NoFillAdService and destroys the Axis services the test touched, so the next test
 * builds them afresh.
 */
package com.ai.fly.pay.inapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ad.admob.GpAdIdConfig;
import com.ai.fly.pay.AppAdService;
import com.ai.fly.pay.PayService;
import com.dralavo.ad.AdService;
import com.dralavo.ad.AdServiceFactory;
import com.dralavo.ad.NoFillAdService;
import com.dralavo.ad.interstitial.InterstitialAdService;
import com.velrolin.imageeditor.RewardAdImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.athena.core.axis.Axis;
import tv.athena.core.axis.AxisTestServices;

@RunWith(RobolectricTestRunner.class)
public class AppAdServiceImplTest {

    /**
     * Each entry is the method name, a space, then the call's last argument, for example "showAd "
     * followed by the ad id.
     */
    private final List<String> interstitialCalls = new ArrayList<>();

    @Before
    public void registerAdService() throws Exception {
        InterstitialAdService interstitials = (InterstitialAdService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{InterstitialAdService.class}, (proxy, method, args) -> {
                    // Every recorded call must have at least one argument, because the last one is
                    // read without a check.
                    interstitialCalls.add(method.getName() + " " + args[args.length - 1]);
                    // isAdReady answers true so the hook goes on to show the ad. Every other
                    // method returns null.
                    return "isAdReady".equals(method.getName()) ? Boolean.TRUE : null;
                });
        adService(Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AdService.class},
                (proxy, method, args) -> "interstitialAdService".equals(method.getName()) ? interstitials : null));
    }

    @After
    public void tearDown() throws Exception {
        adService(null);
        Axis.Companion.destroyService(PayService.class);
        Axis.Companion.destroyService(AppAdService.class);
    }

    private static void adService(Object service) throws Exception {
        // The factory keeps its service in a private field, so reflection sets it directly.
        // setServiceClass is kept in step with it: null goes with NoFillAdService, and a proxy
        // goes with AdService.
        Field field = AdServiceFactory.class.getDeclaredField("service");
        field.setAccessible(true);
        field.set(AdServiceFactory.Companion.getInstance(), service);
        AdServiceFactory.Companion.getInstance().setServiceClass(service == null ? NoFillAdService.class : AdService.class);
    }

    /** The photo editor's hook shows its interstitial on resume and loads the next on detach, through Axis's AppAdService; members see none. */
    @Test
    public void editorHookShowsAndPreloadsTheInterstitialExceptForMembers() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This id is expected as the last argument of both the show and the load calls.
        String adId = GpAdIdConfig.INSTANCE.getAdmobIds().getMagicPictureSelectImageInterAdId();
        RewardAdImpl hook = new RewardAdImpl();

        hook.onResume(activity);
        hook.onDetach(activity);
        // The order is fixed: the show on resume is recorded before the load on detach.
        assertEquals(List.of("showAd " + adId, "loadAd " + adId), interstitialCalls);

        interstitialCalls.clear();
        // A PayService proxy whose isMember answers true makes the user a member. Its other
        // methods return null.
        AxisTestServices.put(PayService.class, Proxy.newProxyInstance(PayService.class.getClassLoader(),
                new Class[]{PayService.class}, (proxy, method, args) -> "isMember".equals(method.getName()) ? Boolean.TRUE : null));
        hook.onResume(activity);
        // For a member, resuming records no interstitial call at all.
        assertEquals(List.of(), interstitialCalls);
    }
}
