/*
 * Exercises ad loaders, listeners and native views of several ad networks under Robolectric, where
 * no ad is filled, and checks what they report. A static Config installed before each test sends
 * the event reporter's output into logged and the statistics listener's output into reported. Each
 * statistic is flattened into one string of its key and the params key1, key4 and, when present,
 * key5 and key6. Loads finish through the main looper, so tests idle it before reading the lists;
 * tearDown clears the delegate so later tests see no config.
 */
package com.dralavo.overseaads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralavo.ad.config.AdConfig;
import com.dralavo.ad.config.AdConfigHolder;
import com.dralavo.ad.config.AdEventReporter;
import com.dralavo.ad.statistic.AdStatisticListener;
import com.dralavo.overseaads.statistic.AdMobAdListener;
import com.dralavo.overseaads.statistic.FbBannerAdListener;
import com.dralavo.overseaads.util.AppOpenManager;
import com.dralavo.overseaads.widget.FbFlowNativeUnifiedView;
import com.dralavo.overseaads.widget.GpNativeBannerUnifiedView;
import com.dralavo.toponads.util.AdsCacheManager;
import com.dralavo.toponads.util.NativeAdCache;
import com.dralavo.toponads.util.TopOnAppOpenManager;
import com.dralavo.toponads.util.TopOnUtilsKt;
import adlistener.AppOpenAdListener;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class OverseaAdsTest {
    // AdStatistics keeps the first listener it sees for the whole run, so every test shares this one.
    private static final List<String> reported = new ArrayList<>();
    /**
     * Event reporter output, as eventId plus label; cleared together with reported before each
     * test.
     */
    private static final List<String> logged = new ArrayList<>();

    @Before
    public void setUp() {
        reported.clear();
        logged.clear();
        // Installs the config before any code under test asks AdConfigHolder for it.
        AdConfigHolder.INSTANCE.setDelegate(new Config());
    }

    @After
    public void tearDown() {
        AdConfigHolder.INSTANCE.setDelegate(null);
    }

    @Test
    public void anAppOpenLoadThatIsNotFilledIsReportedAndNothingIsShown() {
        AppOpenManager manager = new AppOpenManager();
        // Before init the manager has no application, so the load only logs that and reports no
        // statistic.
        manager.loadAd("open-1");
        assertEquals(List.of("AppOpenManager application null"), logged);

        manager.init(RuntimeEnvironment.getApplication());
        manager.loadAd("open-1");
        ShadowLooper.idleMainLooper();
        // Read through the Config format: key AdRequestResult, key1 2, key4 the placement open-1,
        // then key5 3 and key6 the message No fill.
        assertEquals(List.of("AdRequestResult 2 open-1 3 No fill."), reported);

        // With nothing loaded, showing fails and its log entry is the last one written.
        manager.showAd(null);
        assertEquals("AppOpenManager Can not show ad.", logged.get(logged.size() - 1));
    }

    @Test
    public void aFailedLoadCountsAsAFailedRequestAndAFailedShow() {
        // One load failure reports two statistics; only the first, the request result with code 3
        // and its message, is checked.
        new AdMobAdListener("banner-1").onAdFailedToLoad(new LoadAdError(3, "No fill."));
        assertEquals(2, reported.size());
        assertEquals("AdRequestResult 2 banner-1 3 No fill.", reported.get(0));

        reported.clear();
        FbBannerAdListener fb = new FbBannerAdListener();
        // The first argument supplies the placement id, which the report carries as key4.
        fb.onError(() -> "fb-1", new AdError(1001, "No fill"));
        // A call with no ad and no error adds nothing, since the count stays at 2.
        fb.onError(null, null);
        assertEquals(2, reported.size());
        assertEquals("AdRequestResult 2 fb-1 1001 No fill", reported.get(0));
    }

    @Test
    public void aTopOnNativePreloadThatIsNotFilledIsReportedAndMarkedFailed() {
        // The preload reports an AdRequest first, with key1 null and the placement as key4, and
        // then the unfilled request result.
        NativeAdCache.INSTANCE.preloadAd("native-1");
        ShadowLooper.idleMainLooper();

        assertEquals("AdRequest null native-1", reported.get(0));
        assertEquals("AdRequestResult 2 native-1 4001 code:[ 4001 ]desc:[ No fill, placement native-1 ]", reported.get(1));
        // The cache records -925 as this placement's status and logs the failure with error code
        // 10086, and no ad is available for the id afterwards.
        assertEquals(Integer.valueOf(-925), NativeAdCache.INSTANCE.getStatusCodes().get("native-1"));
        assertEquals(List.of("AdsCacheManager onAdFailedToLoad adId = native-1, errorCode:10086"), logged);
        assertEquals(null, NativeAdCache.INSTANCE.getAdOrAny("native-1"));

        List<String> dismissed = new ArrayList<>();
        // The dismiss listener is a Kotlin function of two arguments, so the Java lambda has to
        // return Unit.INSTANCE.
        TopOnUtilsKt.showGdprConsentDialog(Robolectric.buildActivity(Activity.class).get(), (type, msg) -> {
            dismissed.add(type + " " + msg);
            return Unit.INSTANCE;
        });
        ShadowLooper.idleMainLooper();
        // Under Robolectric the dialog is reported unavailable with type 0 once the main looper
        // has run.
        assertEquals(List.of("0 The consent dialog is not available"), dismissed);
        // A null ad info still maps NetworkFirmId to 0.
        assertEquals(0, TopOnUtilsKt.toAdInfoMap(null).get("NetworkFirmId"));
    }

    @Test
    public void theOtherVersionsNativeCacheAndSplashReportTheirUnfilledLoads() {
        AdsCacheManager.INSTANCE.loadAd("native-2");
        ShadowLooper.idleMainLooper();
        // Only the second entry, the unfilled request result, is checked; the first is the request
        // itself.
        assertEquals("AdRequestResult 2 native-2 4001 code:[ 4001 ]desc:[ No fill, placement native-2 ]", reported.get(1));
        // This cache keeps the same -925 status, but in its own map by id.
        assertEquals(Integer.valueOf(-925), AdsCacheManager.INSTANCE.getAdStatusById().get("native-2"));

        reported.clear();
        List<String> failures = new ArrayList<>();
        // The splash manager comes from a shared companion instance and is given the application
        // before it loads.
        TopOnAppOpenManager splash = TopOnAppOpenManager.Companion.getInstance();
        splash.init(RuntimeEnvironment.getApplication());
        splash.loadAd2("splash-1");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("AdRequestResult 2 splash-1 4001 code:[ 4001 ]desc:[ No fill, placement splash-1 ]"), reported);
        splash.showAd(new AppOpenAdListener() {
            public void onAdShow() { failures.add("show"); }
            public void onAdDismiss() { failures.add("dismiss"); }
            public void onAdFailed(String code, String msg) { failures.add(code); }
        });
        // With no splash ad, the show reports an AdShow failure with code 10086 as the second
        // entry and calls none of the listener's methods.
        assertEquals("AdShow 2 splash-1 10086 SplashAd is null", reported.get(1));
        assertTrue(failures.isEmpty());
    }

    @Test
    public void aNativeBannerShowsItsCachedAdAndAsksForAFreshOne() {
        // The ad goes into the overseaads AdsCacheManager, not the toponads one imported above; of
        // its content getters only getHeadline returns a value.
        com.dralavo.overseaads.util.AdsCacheManager.INSTANCE.putNativeAd("banner-2", new NativeAd() {
            @Override public ResponseInfo getResponseInfo() { return null; }
            @Override public String getHeadline() { return "Summer sale"; }
            @Override public String getBody() { return null; }
            @Override public String getCallToAction() { return null; }
            @Override public String getAdvertiser() { return null; }
            @Override public Double getStarRating() { return null; }
            @Override public Image getIcon() { return null; }
            @Override public MediaContent getMediaContent() { return null; }
            @Override public void destroy() { }
        });
        GpNativeBannerUnifiedView banner = new GpNativeBannerUnifiedView(RuntimeEnvironment.getApplication(), "banner-2");

        banner.loadAd();
        // The cached ad is shown at once, so the view is visible with its headline before the
        // looper has run.
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Summer sale", ((TextView) banner.findViewById(R.id.ad_headline)).getText().toString());

        // the fresh ad is asked for; none is filled, so the cached one stays
        ShadowLooper.idleMainLooper();
        assertTrue(reported.contains("AdRequestResult 2 banner-2 3 No fill."));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void aFacebookFlowAdAsksForAFreshAd() {
        // After idling, the view's own request for a fresh ad has reported its unfilled result
        // with code 1001.
        new FbFlowNativeUnifiedView(RuntimeEnvironment.getApplication(), -1, -1, "fb-flow-2").loadAd();
        ShadowLooper.idleMainLooper();
        assertTrue(reported.contains("AdRequestResult 2 fb-flow-2 1001 No fill"));
    }

    /**
     * Config given to AdConfigHolder: the application as context, debug off, and new reporter and
     * statistics objects on each call that write into the static lists.
     */
    private static class Config implements AdConfig {
        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public String getAppId() {
            return "";
        }

        @Override
        public String getChannel() {
            return "";
        }

        @Override
        public AdEventReporter getEventReporter() {
            return new AdEventReporter() {
                @Override
                public void onEvent(String eventId, String label) {
                    // Both event kinds are written the same way, so logged cannot tell them apart.
                    logged.add(eventId + " " + label);
                }

                @Override
                public void onEventWithParams(String eventId, String label) {
                    logged.add(eventId + " " + label);
                }
            };
        }

        @Override
        public AdStatisticListener getStatistics() {
            return new AdStatisticListener() {
                @Override
                public void reportEvent(String key, HashMap<String, String> params) {
                    // A param that is absent reads as null in the string; key5 and key6 are added
                    // only when key5 is present.
                    reported.add(key + " " + params.get("key1") + " " + params.get("key4")
                            + (params.containsKey("key5") ? " " + params.get("key5") + " " + params.get("key6") : ""));
                }

                @Override
                public HashMap<String, String> getKeys() {
                    return new HashMap<>();
                }
            };
        }

        @Override
        public boolean isDebug() {
            return false;
        }
    }
}
