/*
 * Stores and reads GpPurchase rows in the SQLite table GpPurchase through a Room RoomDatabase.
 * Each write opens a transaction on the shared database, marks it successful only after the
 * statement runs, and ends it in a finally block, so a thrown exception rolls the write back.
 * Reads map each cursor row to a GpPurchase by column name. The boolean payed is stored as the
 * integer 1 or 0, and any non-zero value reads back as true. The three LiveData queries register
 * an observer on the GpPurchase table the first time they compute, so a committed write to that
 * table makes them run their query again.
 */
package mt.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mt.database.entity.GpPurchase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GpPurchaseDao_Impl implements GpPurchaseDao {
  // The database that every adapter, shared statement and query below is bound to. Every write
  // method opens and closes its own transaction on it.
  public final RoomDatabase __db;

  // Inserts with INSERT OR REPLACE. A row that conflicts with an existing row's unique or primary
  // key replaces that row instead of making the insert fail.
  public final EntityInsertionAdapter __insertionAdapterOfGpPurchase;

  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfGpPurchase;

  public final SharedSQLiteStatement __preparedStmtOfUpdate;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public GpPurchaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGpPurchase = new EntityInsertionAdapter<GpPurchase>(__db) {
      @Override
      public String createQuery() {
        // The column order sku, type, payed fixes the bind indices 1, 2 and 3 used in bind below.
        return "INSERT OR REPLACE INTO `GpPurchase`(`sku`,`type`,`payed`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GpPurchase value) {
        // Null strings are bound with bindNull because bindString does not accept null. The same
        // pattern follows for type.
        if (value.getSku() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSku());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        final int _tmp;
        // Booleans are stored as integers. For example, payed = true binds parameter 3 to 1.
        _tmp = value.getPayed() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    this.__deletionAdapterOfGpPurchase = new EntityDeletionOrUpdateAdapter<GpPurchase>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by sku alone, so the type and payed values of the object passed in play
        // no part in the delete.
        return "DELETE FROM `GpPurchase` WHERE `sku` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GpPurchase value) {
        if (value.getSku() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSku());
        }
      }
    };
    // Shared statements are compiled once and reused. Each use must pair acquire with release,
    // which the methods below do in their finally blocks.
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders come in the order payed first and sku second, and update binds them in
        // exactly that order.
        final String _query = "UPDATE GpPurchase SET payed = ? WHERE sku = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GpPurchase";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GpPurchase WHERE sku = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(GpPurchase... purchaseItem) {
    // Delegates to the interface's default implementation. Running it inside this transaction
    // makes every write it performs commit together or not at all.
    __db.beginTransaction();
    try {
      GpPurchaseDao.DefaultImpls.insert(GpPurchaseDao_Impl.this, purchaseItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(GpPurchase purchase) {
    __db.beginTransaction();
    try {
      // The delegated body runs inside one transaction, so any reads and writes it makes are
      // applied as a unit.
      GpPurchaseDao.DefaultImpls.insertOrUpdate(GpPurchaseDao_Impl.this, purchase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(GpPurchase purchaseItem) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfGpPurchase.insert(purchaseItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(GpPurchase... purchaseItem) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once for each item, binding that item's sku. An empty array
      // executes nothing but still commits an empty transaction.
      __deletionAdapterOfGpPurchase.handleMultiple(purchaseItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(String sku, boolean payed) {
    // The statement is acquired before the transaction opens and released after it ends, inside
    // finally, so it goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // For example, update("a", false) binds parameter 1 to 0 and parameter 2 to "a".
      _tmp = payed ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      // A null sku binds NULL. Because "sku = NULL" is never true in SQL, no row is changed.
      if (sku == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sku);
      }
      // The affected-row count returned here is discarded, so callers cannot tell whether any row
      // matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in one statement. The commit notifies the table's observers once.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void delete(String sku) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // As in update, a null sku matches no row, so nothing is deleted.
      if (sku == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, sku);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public LiveData<List<GpPurchase>> getPurchases() {
    final String _sql = "SELECT * FROM GpPurchase";
    // This query object is acquired once per returned LiveData and reused on every recompute. It
    // is released only in finalize below, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<GpPurchase>>(__db.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public List<GpPurchase> compute() {
        // The observer is created on the first compute and kept in a field. It is registered
        // weakly, so this field is what keeps it reachable for as long as the LiveData object
        // lives.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("GpPurchase") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any committed change to GpPurchase marks the data stale, and the query runs again
              // on the query executor.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // This runs on the database's query executor, not on the thread that called getPurchases.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfPayed = _cursor.getColumnIndexOrThrow("payed");
          // The list is presized to the row count. An empty table yields an empty list, never
          // null.
          final List<GpPurchase> _result = new ArrayList<GpPurchase>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GpPurchase _item;
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final boolean _tmpPayed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPayed);
            // Any non-zero stored value maps to true. For example, 2 reads as true and 0 reads as
            // false.
            _tmpPayed = _tmp != 0;
            _item = new GpPurchase(_tmpSku,_tmpType,_tmpPayed);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query object is returned only when this instance is finalized.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<GpPurchase> getPurchasesSync() {
    final String _sql = "SELECT * FROM GpPurchase";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs on the caller's thread and blocks until all rows are read. Both the cursor and the
    // statement are released in finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfPayed = _cursor.getColumnIndexOrThrow("payed");
      final List<GpPurchase> _result = new ArrayList<GpPurchase>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GpPurchase _item;
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final boolean _tmpPayed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPayed);
        _tmpPayed = _tmp != 0;
        _item = new GpPurchase(_tmpSku,_tmpType,_tmpPayed);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public GpPurchase getById(String sku) {
    final String _sql = "SELECT * FROM GpPurchase WHERE sku = ?";
    // One bind slot is reserved for the sku placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sku binds NULL, which matches no row, so the method then returns null.
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfPayed = _cursor.getColumnIndexOrThrow("payed");
      final GpPurchase _result;
      // Only the first matching row is read. An empty result gives null instead of throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final boolean _tmpPayed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPayed);
        _tmpPayed = _tmp != 0;
        _result = new GpPurchase(_tmpSku,_tmpType,_tmpPayed);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<GpPurchase>> getInappPurchases() {
    // Filters on the literal type value 'inapp'. Rows with any other type, including NULL, are
    // left out. The observer still watches the whole table, so writes to rows of other types also
    // trigger a recompute.
    final String _sql = "SELECT * FROM GpPurchase WHERE type = 'inapp'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<GpPurchase>>(__db.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public List<GpPurchase> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("GpPurchase") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfPayed = _cursor.getColumnIndexOrThrow("payed");
          final List<GpPurchase> _result = new ArrayList<GpPurchase>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GpPurchase _item;
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final boolean _tmpPayed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPayed);
            _tmpPayed = _tmp != 0;
            _item = new GpPurchase(_tmpSku,_tmpType,_tmpPayed);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<GpPurchase>> getSubPurchases() {
    // Same as getInappPurchases, but keeps only rows whose type is the literal 'subs'.
    final String _sql = "SELECT * FROM GpPurchase WHERE type = 'subs'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<GpPurchase>>(__db.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public List<GpPurchase> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("GpPurchase") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfPayed = _cursor.getColumnIndexOrThrow("payed");
          final List<GpPurchase> _result = new ArrayList<GpPurchase>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GpPurchase _item;
            final String _tmpSku;
            _tmpSku = _cursor.getString(_cursorIndexOfSku);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final boolean _tmpPayed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPayed);
            _tmpPayed = _tmp != 0;
            _item = new GpPurchase(_tmpSku,_tmpType,_tmpPayed);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
