/*
 * Round-trips a Purchase through PurchaseConverter's single stored string and checks that the
 * original JSON and the signature both come back unchanged.
 */
package support.database;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.Purchase;

import org.junit.Test;

public class PurchaseConverterTest {

    @Test
    public void aPurchaseIsStoredAsJsonAndSignatureAndReadBack() {
        PurchaseConverter converter = new PurchaseConverter();
        String stored = converter.fromPurchase(new Purchase("{\"productId\":\"vip\"}", "sig"));

        Purchase back = converter.toPurchase(stored);
        assertEquals("{\"productId\":\"vip\"}", back.getOriginalJson());
        assertEquals("sig", back.getSignature());
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void storedDataWithoutASignatureIsRefused() {
        // The stored string has only a JSON part and no signature part, so toPurchase is expected
        // to throw IndexOutOfBoundsException instead of returning a Purchase.
        new PurchaseConverter().toPurchase("{}");
    }
}
