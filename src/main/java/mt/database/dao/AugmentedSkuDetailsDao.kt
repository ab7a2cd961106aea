package mt.database.dao

import androidx.lifecycle.LiveData
import com.android.billingclient.api.SkuDetails
import mt.database.entity.AugmentedSkuDetails
import mt.database.entity.ProductInfo

/**
 * The products kept on the device (AugmentedSkuDetails), one row per sku: Play products have the
 * pay type "googlepay", third-party products "thirdpay".
 */
interface AugmentedSkuDetailsDao {
    fun insert(skuDetails: AugmentedSkuDetails)
    fun getById(sku: String): AugmentedSkuDetails?
    fun getGooglePaySkuDetails(): LiveData<List<AugmentedSkuDetails>>
    fun getThirdPartyPaySkuDetails(): LiveData<List<AugmentedSkuDetails>>
    fun getThirdPartyPaySkuDetailsSync(): List<AugmentedSkuDetails>
    fun update(sku: String, consumables: Boolean, canPurchase: Boolean)
    fun update(sku: String, consumables: Boolean, discount: String?, type: String?, isDefault: Boolean, payType: String)
    fun deleteGooglePayProduct()
    fun deleteThirdPartyProduct(sku: String)

    /**
     * Sets whether a known Play sku is consumable and can be bought now, otherwise adds it.
     */
    fun insertOrUpdate(sku: String, consumables: Boolean, canPurchase: Boolean) {
        if (getById(sku) == null) {
            insert(AugmentedSkuDetails(canPurchase, consumables, sku, null, null, null, null, null, null, GOOGLE_PAY, false, null, null))
        } else {
            update(sku, consumables, canPurchase)
        }
    }

    /**
     * Writes a configured product's settings onto a known sku, otherwise adds it as buyable.
     */
    fun insertOrUpdate(sku: String, consumables: Boolean, discount: String?, type: String?, isDefault: Boolean, payType: String) {
        if (getById(sku) == null) {
            insert(AugmentedSkuDetails(true, consumables, sku, type, null, null, null, null, null, payType, isDefault, discount, null))
        } else {
            update(sku, consumables, discount, type, isDefault, payType)
        }
    }

    /**
     * Puts a third-party product's price on its sku, adding the sku as buyable when it is new.
     */
    fun insertOrUpdate(product: ProductInfo) {
        val known = getById(product.prodId)
            ?: AugmentedSkuDetails(true, false, product.prodId, null, null, null, null, null, null, THIRD_PAY, false, null, null)
        insert(known.copy(price = product.amount, currency = product.currency, payType = THIRD_PAY))
    }

    /**
     * Puts the store's answer for each Play sku (type, price, its JSON) on the sku, adding the
     * sku as buyable when it is new.
     */
    fun insertOrUpdate(skuDetailsList: List<SkuDetails>) {
        skuDetailsList.forEach { details ->
            val known = getById(details.sku)
                ?: AugmentedSkuDetails(true, false, details.sku, null, null, null, null, null, null, GOOGLE_PAY, false, null, null)
            insert(known.copy(type = details.type, price = details.price, originalJson = details.originalJson))
        }
    }

    companion object {
        const val GOOGLE_PAY = "googlepay"
        const val THIRD_PAY = "thirdpay"
    }
}
