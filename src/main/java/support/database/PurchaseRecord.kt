package support.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.android.billingclient.api.Purchase

/**
 * A Play purchase waiting to be acknowledged or consumed (purchase_table); the purchase is kept as
 * the text that PurchaseConverter writes.
 */
@Entity(tableName = "purchase_table")
@TypeConverters(PurchaseConverter::class)
class PurchaseRecord(val data: Purchase) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
