/*
 * Loads each TopOn ad view under Robolectric, where no ad is ever filled, and checks what the view
 * records and shows afterwards. setUp installs a Config as the AdConfigHolder delegate, so events
 * the views report land in logged; tearDown clears the delegate again. Each test idles the main
 * looper after loading because the results arrive there. The dialog, flow and native banner tests
 * read the outcome from NativeAdCache's shared status map, keyed by the id each view was built
 * with.
 */
package com.dralavo.toponads.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.dralavo.ad.config.AdConfig;
import com.dralavo.ad.config.AdConfigHolder;
import com.dralavo.ad.config.AdEventReporter;
import com.dralavo.ad.statistic.AdStatisticListener;
import com.dralavo.toponads.util.NativeAdCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopOnBannerWrapperAdViewTest {
    /**
     * Events reported through Config's event reporter, each stored as "eventId label"; both
     * reporter methods append here.
     */
    private final List<String> logged = new ArrayList<>();

    @Before
    public void setUp() {
        AdConfigHolder.INSTANCE.setDelegate(new Config());
    }

    @After
    public void tearDown() {
        AdConfigHolder.INSTANCE.setDelegate(null);
    }

    @Test
    public void aBannerWaitsForItsFirstLayoutAndStaysHiddenWhenNoneIsFilled() {
        TopOnBannerWrapperAdView banner = new TopOnBannerWrapperAdView(RuntimeEnvironment.getApplication(), "banner-1");

        // loadAd followed by an idle logs nothing; the banner request only starts when
        // requestBanner is called explicitly below.
        banner.loadAd();
        ShadowLooper.idleMainLooper();
        assertTrue(logged.isEmpty());

        banner.requestBanner();
        ShadowLooper.idleMainLooper();
        // The no-fill failure produces exactly one event, whose label carries the error code, the
        // description and the ad id "banner-1", and the banner ends up GONE.
        assertEquals(List.of("TopOnBannerWrapperAdView onBannerFailed error:code:[ 4001 ]desc:[ No fill, placement banner-1 ], adId:banner-1"), logged);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void aDialogAdThatIsNotFilledMarksItsSlotFailedAndStaysHidden() {
        TopOnDialogNativeUnifiedView view = new TopOnDialogNativeUnifiedView(RuntimeEnvironment.getApplication(), 600, -1, "dialog-1");

        view.loadAd();
        ShadowLooper.idleMainLooper();

        // An unfilled dialog slot is stored as -925 under its id, the same status the flow and
        // native banner tests expect.
        assertEquals(Integer.valueOf(-925), NativeAdCache.INSTANCE.getStatusCodes().get("dialog-1"));
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void aFlowAdThatIsNotFilledMarksItsSlotFailed() {
        TopOnFlowNativeUnifiedView view = new TopOnFlowNativeUnifiedView(RuntimeEnvironment.getApplication(), -1, -1, "flow-1");

        view.loadAd();
        ShadowLooper.idleMainLooper();

        assertEquals(Integer.valueOf(-925), NativeAdCache.INSTANCE.getStatusCodes().get("flow-1"));
        // Unlike the dialog and native banner views, the flow view is not checked for GONE; it
        // keeps exactly one child after the failure.
        assertEquals(1, view.getChildCount());
    }

    @Test
    public void aNativeBannerThatIsNotFilledMarksItsSlotFailedAndHides() {
        TopOnNativeBannerUnifiedView view = new TopOnNativeBannerUnifiedView(RuntimeEnvironment.getApplication(), -1, -1, "native-banner-1");

        view.loadAd();
        ShadowLooper.idleMainLooper();

        assertEquals(Integer.valueOf(-925), NativeAdCache.INSTANCE.getStatusCodes().get("native-banner-1"));
        assertEquals(View.GONE, view.getVisibility());
    }

    /**
     * Minimal AdConfig for the tests: application context, empty app id and channel, debug off,
     * and reporters that feed logged.
     */
    private class Config implements AdConfig {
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
            // A new reporter is built on each call, but both of its methods write to the same
            // logged list, so the tests do not depend on which method a view uses.
            return new AdEventReporter() {
                @Override
                public void onEvent(String eventId, String label) {
                    logged.add(eventId + " " + label);
                }

                @Override
                public void onEventWithParams(String eventId, String label) {
                    logged.add(eventId + " " + label);
                }
            };
        }

        // AdStatistics keeps the first listener it is given for the whole run, so this one hands
        // each report on to whichever configuration is set at the time.
        @Override
        public AdStatisticListener getStatistics() {
            return new AdStatisticListener() {
                @Override
                public void reportEvent(String key, HashMap<String, String> params) {
                    // The report is dropped while any Config is the delegate, and forwarded only
                    // when another configuration is set and offers a statistics listener; a null
                    // listener leaves nothing to forward to.
                    AdStatisticListener current = AdConfigHolder.INSTANCE.getStatistics();
                    if (!(AdConfigHolder.INSTANCE.getDelegate() instanceof Config) && current != null) {
                        current.reportEvent(key, params);
                    }
                }

                @Override
                public HashMap<String, String> getKeys() {
                    // No statistic keys are supplied.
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
