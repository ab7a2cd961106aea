// Stand-in for Play Billing's Purchase (com.android.billingclient, not served by any registry):
// billing is not rebuilt here, so no purchase is ever made; the app only passes the type on and
// keeps a purchase's JSON and signature, as the local cache stores them.
package com.android.billingclient.api;

public class Purchase {
    private final String originalJson;
    private final String signature;

    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
