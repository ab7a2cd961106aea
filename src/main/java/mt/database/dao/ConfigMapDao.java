package mt.database.dao;

/**
 * Access to the `config_map` table of LocalBillingDb.
 */
public interface ConfigMapDao {
}
