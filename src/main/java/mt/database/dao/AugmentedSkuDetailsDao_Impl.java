package mt.database.dao;

import androidx.room.RoomDatabase;

public final class AugmentedSkuDetailsDao_Impl implements AugmentedSkuDetailsDao {
  public final RoomDatabase __db;

  public AugmentedSkuDetailsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
