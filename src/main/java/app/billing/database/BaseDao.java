/*
 * Room DAO interface with no methods; UserDatabase implements it.
 */
package app.billing.database;

import androidx.room.Dao;

@Dao
public interface BaseDao {
}
