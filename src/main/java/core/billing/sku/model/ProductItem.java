package core.billing.sku.model;

import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store product read from its SKU JSON: the price text the store formats, the amounts (the JSON
 * gives them in micros) and the subscription period.
 */
public final class ProductItem {
    private final SkuDetails skuDetails;
    private final JSONObject json;

    public ProductItem(String originalJson) {
        try {
            this.skuDetails = new SkuDetails(originalJson);
            this.json = new JSONObject(originalJson);
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad sku json: " + originalJson, e);
        }
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public String getPriceText() {
        return skuDetails.getPrice();
    }

    public double getPrice() {
        return json.optLong("price_amount_micros") / 1_000_000.0;
    }

    /**
     * The introductory price, or the regular price when the product has none.
     */
    public double getDiscountPrice() {
        return json.has("introductoryPriceAmountMicros")
                ? json.optLong("introductoryPriceAmountMicros") / 1_000_000.0 : getPrice();
    }

    public String getPeriod() {
        return skuDetails.getSubscriptionPeriod();
    }
}
