/*
 * Marks an empty interface as a Room DAO that declares no query methods.
 */
package app.billing.database;

import androidx.room.Dao;

@Dao
public interface BillingDao {

}
