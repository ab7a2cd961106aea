package mt.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A third-party payment order for the product prodId, with its server status.
 */
@Entity(tableName = "order_info")
data class OrderInfo(
    @PrimaryKey val orderId: String,
    val prodId: String,
    val status: Int?,
    val payContent: String?,
    val hasGuide: Boolean
)
