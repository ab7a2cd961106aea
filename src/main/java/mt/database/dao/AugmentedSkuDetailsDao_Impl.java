/*
 * Stores and reads AugmentedSkuDetails rows through Room, splitting them by the payType column
 * into Play rows and third-party rows. Reads go either through query, which maps each cursor row
 * back to an entity, or through live-data holders that reach the database via __ref. Writes bind
 * shared prepared statements or use the insertion adapter. The four insertOrUpdate overrides run
 * the interface's default lookup-then-write logic inside one outer transaction, so the getById
 * check and the insert or update that follows it commit together.
 */
package mt.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.billing.database.AugmentedSkuDetailsInsertionAdapter;
import app.billing.database.AugmentedSkuDetailsLiveData;
import app.billing.database.AugmentedSkuDetailsQueryLiveData;
import app.billing.database.ConfigDbRef;
import app.billing.database.DeleteGooglePaySkusStatement;
import app.billing.database.DeleteThirdPaySkuStatement;
import app.billing.database.UpdateConsumablesAndCanPurchaseStatement;
import app.billing.database.UpdateSkuFlagsStatement;
import com.android.billingclient.api.SkuDetails;

import mt.database.entity.AugmentedSkuDetails;
import mt.database.entity.ProductInfo;

/**
 * Room DAO for the AugmentedSkuDetails table, keyed by sku. Every write runs in its own
 * transaction.
 */
public final class AugmentedSkuDetailsDao_Impl implements AugmentedSkuDetailsDao {
  /**
   * The database that every statement, transaction and cursor here runs on; the constructor also
   * hands it to __ref.
   */
  public final RoomDatabase __db;

  // The database that the live queries read through.
  public final ConfigDbRef __ref = new ConfigDbRef();

  /**
   * Writes whole entities for insert, which the interface's insertOrUpdate defaults call for new
   * and re-priced skus.
   */
  public final EntityInsertionAdapter<AugmentedSkuDetails> __insertionAdapterOfAugmentedSkuDetails;

  /**
   * Sets consumables and canPurchase on one sku; bound by the three-argument update.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdate;

  /**
   * Sets consumables, discount, isDefault, payType and type on one sku; bound by the six-argument
   * update.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdate_1;

  /**
   * Bound with no arguments; used only by deleteGooglePayProduct.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteGooglePayProduct;

  /**
   * Takes the sku as its only bound argument.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteThirdPartyProduct;

  public AugmentedSkuDetailsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // This must be set before any live query is handed out, because those queries reach the
    // database only through __ref.
    __ref.database = __db;
    this.__insertionAdapterOfAugmentedSkuDetails = new AugmentedSkuDetailsInsertionAdapter(__db);
    this.__preparedStmtOfUpdate = new UpdateConsumablesAndCanPurchaseStatement(__db);
    this.__preparedStmtOfUpdate_1 = new UpdateSkuFlagsStatement(__db);
    this.__preparedStmtOfDeleteGooglePayProduct = new DeleteGooglePaySkusStatement(__db);
    this.__preparedStmtOfDeleteThirdPartyProduct = new DeleteThirdPaySkuStatement(__db);
  }

  @Override
  public void insert(AugmentedSkuDetails skuDetails) {
    // The write commits only if the adapter returns normally; if it throws, endTransaction rolls
    // it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAugmentedSkuDetails.insert(skuDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AugmentedSkuDetails getById(String sku) {
    // sku is the primary key, so at most one row matches and the first result is the answer.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AugmentedSkuDetails WHERE sku = ?", 1);
    _statement.bindString(1, sku);
    final List<AugmentedSkuDetails> _result = query(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public LiveData<List<AugmentedSkuDetails>> getGooglePaySkuDetails() {
    final AugmentedSkuDetailsLiveData _data = new AugmentedSkuDetailsLiveData();
    // GOOGLE_PAY is the interface constant "googlepay", so only Play rows are observed.
    _data._query = byPayType(GOOGLE_PAY);
    _data.database = __ref;
    return _data.getLiveData();
  }

  @Override
  public LiveData<List<AugmentedSkuDetails>> getThirdPartyPaySkuDetails() {
    final AugmentedSkuDetailsQueryLiveData _data = new AugmentedSkuDetailsQueryLiveData();
    // This uses the same filter with THIRD_PAY; each call builds its own query object and
    // live-data holder.
    _data._query = byPayType(THIRD_PAY);
    _data.database = __ref;
    return _data.getLiveData();
  }

  @Override
  public List<AugmentedSkuDetails> getThirdPartyPaySkuDetailsSync() {
    // Blocks the calling thread for the read, unlike the live-data variant above.
    return query(byPayType(THIRD_PAY));
  }

  @Override
  public void update(String sku, boolean consumables, boolean canPurchase) {
    // The shared statement is acquired before the transaction and released in finally after it
    // ends, so it goes back for reuse even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      // Booleans are stored as 1 or 0, and the bind order (1 consumables, 2 canPurchase, 3 sku)
      // must match the statement's placeholders.
      _stmt.bindLong(1, consumables ? 1 : 0);
      _stmt.bindLong(2, canPurchase ? 1 : 0);
      _stmt.bindString(3, sku);
      // An unknown sku changes no row and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void update(String sku, boolean consumables, String discount, String type, boolean isDefault, String payType) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate_1.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, consumables ? 1 : 0);
      // A null discount or type is written as SQL NULL rather than skipped.
      bindNullable(_stmt, 2, discount);
      _stmt.bindLong(3, isDefault ? 1 : 0);
      // payType and sku go through bindString, so both must be non-null.
      _stmt.bindString(4, payType);
      bindNullable(_stmt, 5, type);
      _stmt.bindString(6, sku);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate_1.release(_stmt);
    }
  }

  @Override
  public void deleteGooglePayProduct() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGooglePayProduct.acquire();
    __db.beginTransaction();
    try {
      // Runs with no bound arguments, and the count of affected rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGooglePayProduct.release(_stmt);
    }
  }

  @Override
  public void deleteThirdPartyProduct(String sku) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteThirdPartyProduct.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindString(1, sku);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteThirdPartyProduct.release(_stmt);
    }
  }

  @Override
  public void insertOrUpdate(String sku, boolean consumables, boolean canPurchase) {
    __db.beginTransaction();
    try {
      // The default's own getById, insert and update calls open transactions nested in this one,
      // so they all commit or roll back together.
      AugmentedSkuDetailsDao.DefaultImpls.insertOrUpdate(AugmentedSkuDetailsDao_Impl.this, sku, consumables, canPurchase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(String sku, boolean consumables, String discount, String type, boolean isDefault, String payType) {
    __db.beginTransaction();
    try {
      // For a new sku the default inserts a buyable row with the given payType; for a known sku it
      // binds only consumables, discount, type, isDefault, payType and the sku.
      AugmentedSkuDetailsDao.DefaultImpls.insertOrUpdate(AugmentedSkuDetailsDao_Impl.this, sku, consumables, discount, type, isDefault, payType);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private static RoomSQLiteQuery byPayType(String payType) {
    // Selects every column of the rows whose payType equals the argument; the caller owns the
    // returned statement and must release it, as query does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AugmentedSkuDetails WHERE payType = ?", 1);
    _statement.bindString(1, payType);
    return _statement;
  }

  private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    // Android's bindString rejects null, so null values go through bindNull instead.
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // Runs the query on the calling thread and releases the statement once the cursor is closed.
  private List<AugmentedSkuDetails> query(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is sized from the cursor's row count, so an empty result allocates an empty list.
      final List<AugmentedSkuDetails> _result = new ArrayList<AugmentedSkuDetails>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Column indexes are looked up by name for each row, and getColumnIndexOrThrow fails if a
        // column is missing.
        final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expireDate");
        // The arguments must follow the entity's constructor order, ending with isDefault,
        // discount and expireDate. Integer columns become booleans by != 0, and a NULL expireDate
        // stays null instead of reading as a number.
        _result.add(new AugmentedSkuDetails(
            _cursor.getInt(_cursor.getColumnIndexOrThrow("canPurchase")) != 0,
            _cursor.getInt(_cursor.getColumnIndexOrThrow("consumables")) != 0,
            _cursor.getString(_cursor.getColumnIndexOrThrow("sku")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("type")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("price")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("currency")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("title")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("description")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("originalJson")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("payType")),
            _cursor.getInt(_cursor.getColumnIndexOrThrow("isDefault")) != 0,
            _cursor.getString(_cursor.getColumnIndexOrThrow("discount")),
            _cursor.isNull(_cursorIndexOfExpireDate) ? null : _cursor.getLong(_cursorIndexOfExpireDate)));
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, so the statement stays alive for
      // the whole read; callers must not touch it afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertOrUpdate(ProductInfo product) {
    __db.beginTransaction();
    try {
      // A product with a new prodId becomes a buyable, non-consumable THIRD_PAY row that carries
      // its amount as price and its currency.
      AugmentedSkuDetailsDao.DefaultImpls.insertOrUpdate(AugmentedSkuDetailsDao_Impl.this, product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(List<? extends SkuDetails> skuDetailsList) {
    __db.beginTransaction();
    try {
      // All skus in the list are written in one transaction, so if any write throws none of them
      // stays; an empty list commits nothing.
      AugmentedSkuDetailsDao.DefaultImpls.insertOrUpdate(AugmentedSkuDetailsDao_Impl.this, skuDetailsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
