// Stand-in for Play Billing's ConsumeParams (com.android.billingclient, not served by any registry).
package com.android.billingclient.api;

public class ConsumeParams {
    public String purchaseToken;
    public String developerPayload;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ConsumeParams params = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            params.developerPayload = developerPayload;
            return this;
        }

        /**
         * This returns the object that the setters keep filling; the library's build gives a fresh
         * copy each time.
         */
        public ConsumeParams build() {
            return params;
        }
    }
}
