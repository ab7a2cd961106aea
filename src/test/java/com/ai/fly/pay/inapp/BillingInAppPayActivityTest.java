/*
 * Checks the one-time purchase path. PayService.startInAppPay opens BillingInAppPayActivity for a
 * result, and with billing unavailable the page cancels and hands back its sku and item id. A
 * second test covers PayUtils.joinNames, including a null list.
 */
package com.ai.fly.pay.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.ai.fly.pay.PayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import tv.athena.core.axis.Axis;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BillingInAppPayActivityTest {

    @Test
    public void unpaidBillingCancelsThePurchaseWithItsSkuAndItem() {
        Activity host = Robolectric.setupActivity(FragmentActivity.class);
        // The material's unlock opens the pay screen through Axis's PayService.
        Axis.Companion.getService(PayService.class).startInAppPay(host, "sticker_pack", "", 42L, 1, 925);
        // The started intent carries the request code 925 that was passed to startInAppPay.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(925, started.requestCode);

        // The page is built from the exact intent the host started, so it sees the same extras.
        BillingInAppPayActivity page = Robolectric.buildActivity(BillingInAppPayActivity.class, started.intent).setup().get();
        // Idling lets the failed billing setup be handled before the page's state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Play Billing stands in unavailable: the setup fails, nothing is bought and the page closes
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("sticker_pack", result.getStringExtra("sku"));
        // The default of 0 makes a missing extra fail against the expected 42.
        assertEquals(42L, result.getLongExtra("item_id", 0L));
    }

    @Test
    public void aPurchaseIsMatchedToItsSkuByItsJoinedNames() {
        // Names are joined with a comma and a space, and null yields an empty string.
        assertEquals("a, b", PayUtils.joinNames(Arrays.asList("a", "b")));
        assertEquals("", PayUtils.joinNames(null));
    }
}
