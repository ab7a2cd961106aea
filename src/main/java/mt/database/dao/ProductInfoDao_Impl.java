/*
 * Keeps third-party product prices in product_info through Room. insertOrUpdate writes one row per
 * prodId with INSERT OR REPLACE, and deleteAll runs a shared prepared statement; each write runs
 * in its own transaction.
 */
package mt.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.billing.database.ProductInfoDeleteAllStatement;

import mt.database.entity.ProductInfo;

public final class ProductInfoDao_Impl implements ProductInfoDao {
  public final RoomDatabase __db;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final EntityInsertionAdapter<ProductInfo> __insertionAdapterOfProductInfo;

  public ProductInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAll = new ProductInfoDeleteAllStatement(__db);
    this.__insertionAdapterOfProductInfo = new EntityInsertionAdapter<ProductInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a second product with the same prodId overwrite the whole row, so a
        // null amount or currency replaces a stored value.
        return "INSERT OR REPLACE INTO `product_info`(`prodId`,`currency`,`amount`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductInfo value) {
        // prodId is the primary key and is bound with no null check.
        stmt.bindString(1, value.getProdId());
        // currency and amount may be null and are then written as SQL NULL.
        if (value.getCurrency() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCurrency());
        }
        if (value.getAmount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAmount());
        }
      }
    };
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released after it ends, so it is
    // returned even when the delete throws.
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

  @Override
  public void insertOrUpdate(ProductInfo product) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductInfo.insert(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
