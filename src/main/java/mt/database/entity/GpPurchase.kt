package mt.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A Play product of the given type (in-app or subscription) and whether it is paid.
 */
@Entity
data class GpPurchase(
    @PrimaryKey val sku: String,
    val type: String,
    val payed: Boolean
)
