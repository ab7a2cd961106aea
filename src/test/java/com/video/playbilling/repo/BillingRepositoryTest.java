/*
 * Checks BillingRepository where Play Billing never connects, as under Robolectric. A SKU config
 * with one subscription and one in-app product is loaded and connections are started. After that,
 * billing support stays false and a purchase fails the signature check. Handling a pending
 * unfinished order on the db thread publishes that order's product id to the pending-order
 * LiveData. The db thread's looper is idled before the main looper, so the queued handler runs
 * first and any value it passes to the main thread is delivered before the assertion.
 */
package com.video.playbilling.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.Purchase;
import com.template.util.taskexecutor.YYTaskExecutor;
import com.video.playbilling.data.SkuConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingRepositoryTest {

    @Test
    public void withoutPlayBillingNothingIsSupportedAndAPendingSubscriptionIsPublished() {
        SkuConfig.INSTANCE.updateConfig("{\"config\":[{\"countryList\":[\"default\"],\"selectSku\":\"vip_month\","
                + "\"skuInfoList\":[{\"sku\":\"vip_month\",\"type\":\"subs\"},{\"sku\":\"coins\",\"type\":\"inapp\"}]}]}");
        // The repository is a process-wide singleton built from the application.
        BillingRepository repository = BillingRepository.Companion.getInstance(RuntimeEnvironment.getApplication());
        repository.startDataSourceConnections();
        assertFalse(repository.getBillingSupport());

        Purchase purchase = new Purchase("{\"productId\":\"vip_month\",\"purchaseState\":2}", "c2lnbmVk");
        // No licence key is configured, so no purchase passes the signature check.
        assertFalse(repository.isSignatureValid(purchase));
        // The order is handled on the db executor; nothing runs until that thread's looper is
        // idled.
        YYTaskExecutor.dbThreadExecute(() -> repository.handleUnFinishOrder(purchase, Purchase.PurchaseState.PENDING));
        shadowOf(YYTaskExecutor.sDbHandlerThread.getLooper()).idle();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("vip_month", repository.getPendingOrderLiveData().getValue());
    }
}
