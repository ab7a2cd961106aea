// Stand-in for Play Billing's acknowledge listener (com.android.billingclient, not served by any registry).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
