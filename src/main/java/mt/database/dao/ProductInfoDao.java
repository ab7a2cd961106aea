package mt.database.dao;

/**
 * Access to the `product_info` table of LocalBillingDb.
 */
public interface ProductInfoDao {
}
