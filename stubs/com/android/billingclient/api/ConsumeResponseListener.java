// Stand-in for Play Billing's consume listener (com.android.billingclient, not served by any registry).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
