package mt.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A product as the store describes it, with whether it can be bought now.
 */
@Entity
data class AugmentedSkuDetails(
    val canPurchase: Boolean,
    val consumables: Boolean,
    @PrimaryKey val sku: String,
    val type: String?,
    val price: String?,
    val currency: String?,
    val title: String?,
    val description: String?,
    val originalJson: String?,
    val payType: String,
    var isDefault: Boolean,
    val discount: String?,
    val expireDate: Long?
)
