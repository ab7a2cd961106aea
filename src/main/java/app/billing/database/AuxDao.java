/*
 * Room DAO interface that declares no query methods of its own.
 */
package app.billing.database;

import androidx.room.Dao;

@Dao
public interface AuxDao {
}
