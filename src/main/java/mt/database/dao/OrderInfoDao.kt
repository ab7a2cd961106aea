package mt.database.dao

import androidx.lifecycle.LiveData
import mt.database.entity.OrderInfo

/**
 * The third-party payment orders kept on the device, one row per order id.
 */
interface OrderInfoDao {
    fun insert(vararg orders: OrderInfo) {
        orders.forEach { insert(it) }
    }

    fun insert(orders: OrderInfo)
    fun delete(vararg orders: OrderInfo)

    /**
     * Updates a known order in place, otherwise inserts it.
     */
    fun insertOrUpdate(order: OrderInfo) {
        if (getOrderInfo(order.orderId) == null) insert(order) else update(order)
    }

    fun update(vararg orders: OrderInfo)
    fun deleteAll()
    fun delete(orderId: String)
    fun getOrderInfo(): LiveData<List<OrderInfo>>
    fun getOrderInfoSync(): List<OrderInfo>
    fun getOrderInfo(orderId: String): OrderInfo?
}
