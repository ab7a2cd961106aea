/*
 * Binds a Facebook NativeAd subclass to FbFlowNativeUnifiedView and checks the title,
 * call-to-action text and visibility the view shows. It then checks that the view's media area
 * intercepts a touch-down event.
 */
package com.dralavo.overseaads.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dralavo.overseaads.R;
import com.facebook.ads.NativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FbNativeAdViewsTest {

    @Test
    public void theFlowViewShowsTheAdAndBlocksMediaClicksWhileAdsAreNotEnabled() {
        Context context = RuntimeEnvironment.getApplication();
        FbFlowNativeUnifiedView view = new FbFlowNativeUnifiedView(context, -1, -1, "fb-flow-1");
        // Only the advertiser name and call to action are overridden; the view's title shows the
        // advertiser name.
        NativeAd ad = new NativeAd(context, "fb-flow-1") {
            @Override public String getAdvertiserName() { return "Shop"; }
            @Override public String getAdCallToAction() { return "Open"; }
        };

        view.inflateAd(ad);

        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("Shop", ((TextView) view.findViewById(R.id.native_ad_title)).getText().toString());
        TextView callToAction = view.findViewById(R.id.native_ad_call_to_action);
        assertEquals(View.VISIBLE, callToAction.getVisibility());
        assertEquals("Open", callToAction.getText().toString());
        GpClickInterceptOptLayout mediaArea = view.findViewById(R.id.adMediaArea);
        long now = SystemClock.uptimeMillis();
        // A true return keeps the touch from the media area's children, so a click there does not
        // reach the media.
        assertTrue(mediaArea.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0)));
    }
}
