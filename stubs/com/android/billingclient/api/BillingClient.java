// Stand-in for Play Billing's BillingClient (com.android.billingclient, not served by any registry):
// Play Billing is not rebuilt, so the client never connects; every request answers that billing
// is unavailable, and no purchase is made or owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class BillingClient {
    private static final String UNAVAILABLE = "Play Billing is not available";

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int SERVICE_DISCONNECTED = -1;
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult unavailable() {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, UNAVAILABLE);
    }

    public boolean isReady() {
        return false;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(unavailable());
    }

    /**
     * Nothing was connected, so there is nothing to close.
     */
    public void endConnection() {
    }

    /**
     * The feature name is ignored and FEATURE_NOT_SUPPORTED always comes back; the library, while
     * it is not connected, answers SERVICE_DISCONNECTED instead.
     */
    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, UNAVAILABLE);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        responseListener.onSkuDetailsResponse(unavailable(), null);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = unavailable();
        if (listener != null) {
            listener.onPurchasesUpdated(result, null);
        }
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(unavailable());
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        responseListener.onConsumeResponse(unavailable(), params.purchaseToken);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(unavailable(), new ArrayList<>());
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A builder with no purchases listener set still builds here, leaving launchBillingFlow to
         * skip the callback; the library's build throws when no listener was given.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
