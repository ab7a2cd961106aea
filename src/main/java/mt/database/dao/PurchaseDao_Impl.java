/*
 * Stores Play purchases in purchase_table through Room and serves them back as live data. The
 * constructor wires one PurchaseConverter into __store, then hands __store to both the insertion
 * adapter and the live query, so inserts, reads and deletes share one converter. Deletion binds
 * the converter's text for the given purchase, so a row is removed only when its stored text
 * equals that output.
 */
package mt.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.billingclient.api.Purchase;

import java.util.List;

import app.billing.database.DeletePurchaseByDataStatement;
import app.billing.database.PurchaseLiveData;
import app.billing.database.PurchaseStoreImpl;
import app.billing.database.PurchaseTableInsertionAdapter;
import support.database.PurchaseConverter;
import support.database.PurchaseRecord;

/**
 * Room DAO for purchase_table. A purchase is stored as the text that PurchaseConverter writes, and
 * is deleted by that text.
 */
public final class PurchaseDao_Impl implements PurchaseDao {
  public final RoomDatabase __db;

  public final PurchaseConverter __purchaseConverter = new PurchaseConverter();

  // The database and converter that the query and adapter pieces read through.
  public final PurchaseStoreImpl __store = new PurchaseStoreImpl();

  public final EntityInsertionAdapter<PurchaseRecord> __insertionAdapterOfPurchaseRecord;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public PurchaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Both fields must be set before the adapter or any live query uses __store.
    __store.database = __db;
    __store.dao = __purchaseConverter;
    final PurchaseTableInsertionAdapter _adapter = new PurchaseTableInsertionAdapter(__db);
    _adapter.converter = __store;
    this.__insertionAdapterOfPurchaseRecord = _adapter;
    this.__preparedStmtOfDelete = new DeletePurchaseByDataStatement(__db);
  }

  @Override
  public LiveData<List<PurchaseRecord>> getPurchases() {
    final PurchaseLiveData _data = new PurchaseLiveData();
    // Takes no arguments and selects every row; each call makes a new query and a new live-data
    // holder.
    _data._query = RoomSQLiteQuery.acquire("SELECT * FROM purchase_table", 0);
    _data.database = __store;
    return _data.getLiveData();
  }

  @Override
  public void insert(PurchaseRecord purchase) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPurchaseRecord.insert(purchase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(Purchase... purchases) {
    __db.beginTransaction();
    try {
      // The default wraps each Purchase in a PurchaseRecord and inserts it. Those nested insert
      // transactions join this one, so the whole batch commits or rolls back together, and an
      // empty call commits nothing.
      PurchaseDao.DefaultImpls.insert(PurchaseDao_Impl.this, purchases);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Purchase purchase) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // Two purchases that convert to the same text map to the same rows here.
      _stmt.bindString(1, __purchaseConverter.fromPurchase(purchase));
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }
}
