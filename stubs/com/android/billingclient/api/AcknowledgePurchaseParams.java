// Stand-in for Play Billing's AcknowledgePurchaseParams (com.android.billingclient, not served by any registry).
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    public String purchaseToken;
    public String developerPayload;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            params.developerPayload = developerPayload;
            return this;
        }

        /**
         * Unlike Play Billing, build never checks here for a missing purchase token.
         */
        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
