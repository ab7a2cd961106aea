/*
 * Checks that BillingIntentBuilder copies the product fields from the sku details and takes the
 * keys it knows from a strategy map.
 */
package mt.service.billing;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import mt.database.entity.AugmentedSkuDetails;

import org.junit.Test;

public class BillingIntentBuilderTest {

    @Test
    public void theIntentCarriesTheProductAndTheStrategyFromTheMap() {
        // The 4.99 passed here becomes the intent's amount, while the intent's currency comes out
        // empty.
        AugmentedSkuDetails details = new AugmentedSkuDetails(true, false, "vip_month", "subs", "4.99",
                null, "VIP", "", "{}", "googlepay", true, null, null);
        Map<String, String> strategy = new HashMap<>();
        strategy.put("biid", "b1");
        strategy.put("dispatchId", "d9");
        // A key the builder does not know is left out of the intent rather than failing the build.
        strategy.put("other", "ignored");

        BillingIntent intent = new BillingIntentBuilder()
                .setAugmentedSkuDetails(details)
                .fromMap(strategy)
                .build();

        assertEquals("vip_month", intent.getSku());
        assertEquals("4.99", intent.getAmount());
        assertEquals("", intent.getCurrency());
        assertEquals("b1", intent.getBiid());
        assertEquals("d9", intent.getDispatchID());
        // The strategy field stays empty even though a map was given: the map fills biid and
        // dispatchId but not this field.
        assertEquals("", intent.getStrategy());
    }
}
