// Stand-in for Play Billing's purchase flow request (com.android.billingclient, not served by any registry).
package com.android.billingclient.api;

public class BillingFlowParams {
    public SkuDetails skuDetails;
    public String oldSku;
    public String obfuscatedAccountId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setOldSku(String oldSku) {
            params.oldSku = oldSku;
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            params.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        /**
         * This returns the same object that the setters keep filling, so a later setter call
         * changes it; the library builds a new params object each time.
         */
        public BillingFlowParams build() {
            return params;
        }
    }
}
