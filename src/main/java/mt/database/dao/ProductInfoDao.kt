package mt.database.dao

/**
 * The prices of the third-party products (product_info), one row per product id. No file of the build
 * queries it yet: its queries come with the billing code that calls them.
 */
interface ProductInfoDao
