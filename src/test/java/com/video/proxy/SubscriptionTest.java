/*
 * Covers the subscription purchase flow behind the billing proxy service. The tests open the
 * subscription page only when products are offered, list those products, refuse a purchase that
 * cannot start, and close the page with RESULT_OK once the service reports a purchase. They also
 * check the shorter header and the one-time free-trial dialog on later visits, and how
 * subscription periods are turned into text. The proxy service is a shared instance, so it is
 * reset before and after every test.
 */
package com.video.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.fly.biz.main.MainActivity;
import com.video.proxy.service.BillingProxyServiceImpl;
import com.video.proxy.ui.FreeSubscriptionDialog;
import com.video.proxy.ui.SecondSubscriptionHeadFragment;
import com.video.proxy.ui.SubcriptionActivity;
import com.video.proxy.viewmodel.BillingViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import mt.database.entity.AugmentedSkuDetails;
import mt.service.billing.BillingIntentBuilder;
import mt.service.billing.IBillingProxyService;
import mt.service.billing.anno.SubscriptionPeriod;
import tv.athena.core.axis.Axis;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * The Axis instance shared by all tests; the hook below re-fetches it and resets it each time.
     */
    private BillingProxyServiceImpl billing;

    /**
     * Builds subscription details at a fixed $4.99 (4990000 micros) with the given ISO period;
     * isDefault marks the product the page treats as default.
     */
    private static AugmentedSkuDetails sku(String id, String period, boolean isDefault) {
        String json = "{\"productId\":\"" + id + "\",\"type\":\"subs\",\"price\":\"$4.99\","
                + "\"subscriptionPeriod\":\"" + period + "\",\"price_amount_micros\":4990000}";
        return new AugmentedSkuDetails(true, false, id, "subs", "$4.99", "USD", null, null, json,
                "googlepay", isDefault, null, null);
    }

    /** The service outlives the test: it starts and ends unpaid, with nothing offered. */
    @Before
    @After
    public void unpaidAndNothingOffered() {
        // The same service instance is returned each time, so offered products and the purchased
        // flag carry over between tests unless cleared here.
        billing = (BillingProxyServiceImpl) Axis.Companion.getService(IBillingProxyService.class);
        billing.offerSkuDetails(Collections.emptyList());
        billing.setPurchased(false);
    }

    @Test
    public void thePageOpensOnceProductsAreOfferedAndClosesWhenBought() {
        Activity host = Robolectric.setupActivity(FragmentActivity.class);
        BillingViewModel viewModel = new BillingViewModel(RuntimeEnvironment.getApplication());
        // With nothing offered, the call returns false and starts no activity.
        assertFalse(viewModel.gotoSubcriptionActivity(host, 7));
        assertNull(shadowOf(host).getNextStartedActivity());

        billing.offerSkuDetails(Arrays.asList(sku("year", "P1Y", true), sku("month", "P1M", false)));
        assertTrue(viewModel.gotoSubcriptionActivity(host, 7));
        // The page is started for a result, which the host later receives as RESULT_OK.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;

        SubcriptionActivity page = Robolectric.buildActivity(SubcriptionActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.purchase_recyclerview);
        // One row for each offered product.
        assertEquals(2, list.getAdapter().getItemCount());
        // the default product comes last and its price terms are shown
        TextView title = list.getChildAt(1).findViewById(R.id.sub_title);
        // The default yearly product's row is titled "Free trial".
        assertEquals("Free trial", title.getText().toString());

        page.findViewById(R.id.purchase_button).performClick();
        // Under Robolectric the purchase cannot start, so a toast is shown and the page stays
        // open.
        assertEquals("The purchase could not be started", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // Marking the service purchased finishes the page at once, with no looper idle needed.
        billing.setPurchased(true);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Once purchased, the page is no longer opened.
        assertFalse(viewModel.gotoSubcriptionActivity(host, 7));
        // the guide button then goes on to the main screen
        viewModel.clickGuideButton(host);
        assertEquals(MainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterVisitsShowTheShortHeaderAndOfferTheTrialOnceOnLeaving() {
        // The same intent is used for both opens, so the second one sees the earlier visit.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubcriptionActivity.class)
                .putExtra("parcelableExtend", new BillingIntentBuilder().setFrom("0").build());
        // A first visit is created and destroyed, so the next open counts as a later visit.
        Robolectric.buildActivity(SubcriptionActivity.class, intent).setup().destroy();
        SubcriptionActivity page = Robolectric.buildActivity(SubcriptionActivity.class, intent).setup().get();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.sub_fragment_top)
                instanceof SecondSubscriptionHeadFragment);

        // On a later visit, back first shows the free subscription dialog instead of finishing;
        // the idle lets the dialog's transaction run.
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("free subscription dialog") instanceof FreeSubscriptionDialog);
        assertFalse(page.isFinishing());

        // The trial is offered only once, so the back image then closes the page.
        page.findViewById(R.id.back_image).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void periodsReadAsPriceSuffixesAndReportValues() {
        Activity context = Robolectric.setupActivity(FragmentActivity.class);
        // P1M reads as "/month" and P3M as "/3 months", P1Y is reported as "1year", and a value
        // that is not an ISO period gives "".
        assertEquals("/month", SubscriptionPeriod.Companion.toString(context, "P1M"));
        assertEquals("/3 months", SubscriptionPeriod.Companion.toString(context, "P3M"));
        assertEquals("1year", SubscriptionPeriod.Companion.toHiidoData(context, "P1Y"));
        assertEquals("", SubscriptionPeriod.Companion.toString(context, "monthly"));
    }
}
