package mt.database.dao;

import androidx.room.RoomDatabase;

public final class PurchaseDao_Impl implements PurchaseDao {
  public final RoomDatabase __db;

  public PurchaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
