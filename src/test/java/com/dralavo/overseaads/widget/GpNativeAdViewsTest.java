/*
 * Tests the AdMob native flow view and the per-id pending queue of the overseaads AdsCacheManager,
 * using a stub NativeAd that returns only a headline, a call to action and a response info. The
 * cache is a singleton shared by both tests, so each test works with its own ids.
 */
package com.dralavo.overseaads.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.dralavo.overseaads.R;
import com.dralavo.overseaads.util.AdsCacheManager;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GpNativeAdViewsTest {

    @Test
    public void theFlowViewShowsTheCachedAdOfItsId() {
        AdsCacheManager.INSTANCE.putNativeAd("flow-1", new Ad("Summer sale", "Install"));
        // The view is built with the same id the ad was cached under.
        GpFlowNativeUnifiedView view = new GpFlowNativeUnifiedView(RuntimeEnvironment.getApplication(), -1, -1, "flow-1");

        view.attachAdView();
        // The ad is looked up by the id passed here and bound into the view attached just before.
        view.showCachedAd("flow-1");

        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("Summer sale", ((TextView) view.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Install", ((TextView) view.findViewById(R.id.ad_call_to_action)).getText().toString());
    }

    @Test
    public void pendingAdsAreTakenOldestFirstAndFromAnotherIdWhenTheirOwnIsEmpty() {
        Ad first = new Ad("a", null);
        Ad second = new Ad("b", null);
        // Two ads queue under pending-1 in the order first, second.
        AdsCacheManager.INSTANCE.putPendingShowAd("pending-1", first);
        AdsCacheManager.INSTANCE.putPendingShowAd("pending-1", second);

        // pending-2 has no ads of its own, so the poll falls back to pending-1 and takes its
        // oldest ad, first; pending-2 stays empty afterwards.
        assertSame(first, AdsCacheManager.INSTANCE.pollPendingShowAd("pending-2"));
        assertTrue(AdsCacheManager.INSTANCE.hasNoPendingShowAd("pending-2"));
        // The id's own poll now yields second, after which pending-1 is empty and a further poll
        // gives null.
        assertSame(second, AdsCacheManager.INSTANCE.pollPendingShowAd("pending-1"));
        assertTrue(AdsCacheManager.INSTANCE.hasNoPendingShowAd("pending-1"));
        assertNull(AdsCacheManager.INSTANCE.pollPendingShowAd("pending-1"));
    }

    /**
     * Test double with a fixed headline and call to action; the remaining content getters return
     * null and destroy does nothing.
     */
    private static final class Ad extends NativeAd {
        private final String headline;
        private final String callToAction;

        Ad(String headline, String callToAction) {
            this.headline = headline;
            this.callToAction = callToAction;
        }

        /**
         * Each ad reports a response info built from the AdMob adapter class name.
         */
        @Override public ResponseInfo getResponseInfo() { return new ResponseInfo("com.google.ads.mediation.admob.AdMobAdapter"); }
        @Override public String getHeadline() { return headline; }
        @Override public String getBody() { return null; }
        @Override public String getCallToAction() { return callToAction; }
        @Override public String getAdvertiser() { return null; }
        @Override public Double getStarRating() { return null; }
        @Override public Image getIcon() { return null; }
        @Override public MediaContent getMediaContent() { return null; }
        @Override public void destroy() { }
    }
}
