package mt.database.dao

import androidx.lifecycle.LiveData
import mt.database.entity.GpPurchase

/**
 * The Play purchases kept on the device, one row per sku.
 */
interface GpPurchaseDao {
    fun insert(vararg purchaseItem: GpPurchase) {
        purchaseItem.forEach { insert(it) }
    }

    /**
     * Updates the paid state of a known sku, otherwise inserts the purchase.
     */
    fun insertOrUpdate(purchase: GpPurchase) {
        if (getById(purchase.sku) == null) insert(purchase) else update(purchase.sku, purchase.payed)
    }

    fun insert(purchaseItem: GpPurchase)
    fun delete(vararg purchaseItem: GpPurchase)
    fun update(sku: String, payed: Boolean)
    fun deleteAll()
    fun delete(sku: String)
    fun getPurchases(): LiveData<List<GpPurchase>>
    fun getPurchasesSync(): List<GpPurchase>
    fun getById(sku: String): GpPurchase?
    fun getInappPurchases(): LiveData<List<GpPurchase>>
    fun getSubPurchases(): LiveData<List<GpPurchase>>
}
