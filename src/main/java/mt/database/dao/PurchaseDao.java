package mt.database.dao;

/**
 * Access to the `purchase_table` table of LocalBillingDb.
 */
public interface PurchaseDao {
}
