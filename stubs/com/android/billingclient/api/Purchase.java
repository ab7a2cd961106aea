// Stand-in for Play Billing's Purchase (com.android.billingclient, not served by any registry):
// billing is not rebuilt here, so no purchase is ever made; the app only passes the type on and
// keeps a purchase's JSON and signature, as the local cache stores them.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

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

    private JSONObject json() {
        try {
            return new JSONObject(originalJson);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public String getOrderId() {
        return json().optString("orderId");
    }

    public String getSku() {
        return json().optString("productId");
    }

    /**
     * The products bought: the JSON's "productIds", or its single "productId".
     */
    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        JSONArray ids = json().optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                skus.add(ids.optString(i));
            }
        } else if (json().has("productId")) {
            skus.add(getSku());
        }
        return skus;
    }

    public String getPurchaseToken() {
        return json().optString("purchaseToken");
    }

    public String getDeveloperPayload() {
        return json().optString("developerPayload");
    }

    public boolean isAcknowledged() {
        return json().optBoolean("acknowledged");
    }

    public int getPurchaseState() {
        return json().optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
