/*
 * Holds only the Room database, since ConfigMapDao declares no queries to run.
 */
package mt.database.dao;

import androidx.room.RoomDatabase;

public final class ConfigMapDao_Impl implements ConfigMapDao {
  public final RoomDatabase __db;

  public ConfigMapDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
