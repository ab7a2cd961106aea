package mt.database.dao

import mt.database.entity.ProductInfo

/**
 * The prices of the third-party products (product_info), one row per product id.
 */
interface ProductInfoDao {
    fun deleteAll()

    /**
     * Adds the product, or replaces the row of its product id.
     */
    fun insertOrUpdate(product: ProductInfo)
}
