package mt.database.dao

/**
 * The prices of the third-party products (product_info), one row per product id.
 */
interface ProductInfoDao {
    fun deleteAll()
}
