/*
 * Checks the Play billing service from Axis when billing never becomes ready. After init it
 * reports no purchase, is not ready and returns an empty subscription policy. A purchase attempt
 * returns false and shows the purchase error toast instead of starting a flow.
 */
package com.video.playbilling.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.video.playbilling.R;
import com.video.playbilling.data.SkuConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mt.service.billing.BillingIntentBuilder;
import mt.service.billing.IPlayBillingService;
import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class PlayBillingServiceImplTest {

    @Test
    public void withoutPlayBillingNothingIsPaidAndAPurchaseIsRefusedWithATip() {
        SkuConfig.INSTANCE.updateConfig("{\"config\":[{\"countryList\":[\"default\"],\"selectSku\":\"vip_month\","
                + "\"skuInfoList\":[{\"sku\":\"vip_month\",\"type\":\"subs\"}]}]}");
        Application application = RuntimeEnvironment.getApplication();
        IPlayBillingService service = Axis.Companion.getService(IPlayBillingService.class);
        service.init(application);
        // Runs any work that init posted to the main thread before the state is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(service.isPurchased());
        assertFalse(service.isReady());
        // With no billing data the policy text is the empty string, not null.
        assertEquals("", service.getSubscriptionPolicy(application));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A default builder with no product chosen is enough, because the purchase is refused
        // before any product matters.
        assertFalse(service.makePurchase(activity, new BillingIntentBuilder().build()));
        assertEquals(application.getString(R.string.sub_purchase_error_toast), ShadowToast.getTextOfLatestToast());
    }
}
