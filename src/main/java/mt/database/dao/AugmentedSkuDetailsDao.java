package mt.database.dao;

/**
 * Access to the `AugmentedSkuDetails` table of LocalBillingDb.
 */
public interface AugmentedSkuDetailsDao {
}
