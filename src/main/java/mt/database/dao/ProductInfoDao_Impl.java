package mt.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.billing.database.ProductInfoDeleteAllStatement;

public final class ProductInfoDao_Impl implements ProductInfoDao {
  public final RoomDatabase __db;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProductInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAll = new ProductInfoDeleteAllStatement(__db);
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
