package mt.database.dao

import androidx.lifecycle.LiveData
import com.android.billingclient.api.Purchase
import support.database.PurchaseRecord

/**
 * The Play purchases waiting to be acknowledged or consumed (purchase_table).
 */
interface PurchaseDao {
    fun getPurchases(): LiveData<List<PurchaseRecord>>
    fun insert(purchase: PurchaseRecord)

    fun insert(vararg purchases: Purchase) {
        purchases.forEach { insert(PurchaseRecord(it)) }
    }

    fun delete(purchase: Purchase)
}
