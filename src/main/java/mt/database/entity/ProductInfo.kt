package mt.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The price of a third-party product: its amount in the given currency.
 */
@Entity(tableName = "product_info")
data class ProductInfo(
    @PrimaryKey val prodId: String,
    val currency: String?,
    val amount: String?
)
