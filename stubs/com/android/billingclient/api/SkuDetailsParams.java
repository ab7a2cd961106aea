// Stand-in for Play Billing's product query (com.android.billingclient, not served by any registry).
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    public List<String> skusList;
    public String type;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        /**
         * This returns the object that the setters keep filling; the library's build returns a new
         * one.
         */
        public SkuDetailsParams build() {
            return params;
        }
    }
}
