package mt.database.dao;

import androidx.room.RoomDatabase;

public final class ProductInfoDao_Impl implements ProductInfoDao {
  public final RoomDatabase __db;

  public ProductInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
