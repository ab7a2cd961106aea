/*
 * Stores and reads OrderInfo rows in the SQLite table order_info through a Room RoomDatabase,
 * using orderId as the key for deletes and updates. Single and batch inserts, updates and deletes
 * each run in their own transaction on the shared database, so a failure partway through a batch
 * commits none of it. Reads turn cursor rows into OrderInfo objects. A NULL status is kept as a
 * null Integer, and hasGuide is stored as 1 or 0. The LiveData list query observes order_info and
 * runs again after any committed write to that table.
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

import mt.database.entity.OrderInfo;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderInfoDao_Impl implements OrderInfoDao {
  public final RoomDatabase __db;

  // Inserts with INSERT OR REPLACE. A conflict with an existing row's unique or primary key
  // replaces that row rather than failing.
  public final EntityInsertionAdapter __insertionAdapterOfOrderInfo;

  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfOrderInfo;

  // Rewrites every column of the row whose orderId equals the given object's orderId.
  public final EntityDeletionOrUpdateAdapter __updateAdapterOfOrderInfo;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public OrderInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderInfo = new EntityInsertionAdapter<OrderInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `order_info`(`orderId`,`prodId`,`status`,`payContent`,`hasGuide`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderInfo value) {
        if (value.getOrderId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOrderId());
        }
        if (value.getProdId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProdId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(3);
        } else {
          // status is a nullable Integer. It is null-checked first, so only non-null values are
          // unboxed and bound as a long.
          stmt.bindLong(3, value.getStatus());
        }
        if (value.getPayContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPayContent());
        }
        final int _tmp;
        // For example, hasGuide = false binds parameter 5 to 0.
        _tmp = value.getHasGuide() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__deletionAdapterOfOrderInfo = new EntityDeletionOrUpdateAdapter<OrderInfo>(__db) {
      @Override
      public String createQuery() {
        // Deletes by orderId only. The other fields of the object passed in are ignored.
        return "DELETE FROM `order_info` WHERE `orderId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderInfo value) {
        if (value.getOrderId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOrderId());
        }
      }
    };
    this.__updateAdapterOfOrderInfo = new EntityDeletionOrUpdateAdapter<OrderInfo>(__db) {
      @Override
      public String createQuery() {
        // orderId is bound both in SET and in WHERE with the same value, so the key never changes.
        // If no row has that orderId, nothing is updated. OR ABORT makes a constraint violation
        // end this statement with an exception.
        return "UPDATE OR ABORT `order_info` SET `orderId` = ?,`prodId` = ?,`status` = ?,`payContent` = ?,`hasGuide` = ? WHERE `orderId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderInfo value) {
        if (value.getOrderId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOrderId());
        }
        if (value.getProdId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProdId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getStatus());
        }
        if (value.getPayContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPayContent());
        }
        final int _tmp;
        _tmp = value.getHasGuide() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // Parameter 6 is the WHERE key. It is bound from the same getter as parameter 1, so a null
        // orderId matches no row.
        if (value.getOrderId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOrderId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM order_info";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM order_info WHERE orderId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(OrderInfo... orders) {
    __db.beginTransaction();
    try {
      // Delegates to the interface's default implementation. The surrounding transaction commits
      // everything it writes together.
      OrderInfoDao.DefaultImpls.insert(OrderInfoDao_Impl.this, orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(OrderInfo orders) {
    __db.beginTransaction();
    try {
      // Inserts the single object inside its own transaction.
      __insertionAdapterOfOrderInfo.insert(orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(OrderInfo... orders) {
    __db.beginTransaction();
    try {
      // Runs one DELETE per element, keyed by that element's orderId, all within this transaction.
      __deletionAdapterOfOrderInfo.handleMultiple(orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(OrderInfo order) {
    __db.beginTransaction();
    try {
      // The delegated body runs in one transaction, so any read followed by a write inside it is
      // applied as a unit.
      OrderInfoDao.DefaultImpls.insertOrUpdate(OrderInfoDao_Impl.this, order);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(OrderInfo... orders) {
    __db.beginTransaction();
    try {
      // Applies the update statement once per element. An exception thrown by any element rolls
      // back the whole batch.
      __updateAdapterOfOrderInfo.handleMultiple(orders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction opens and released in finally after it ends, so the shared
    // statement is returned even when the delete throws.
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
  public void delete(String orderId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null orderId binds NULL. Since "orderId = NULL" is never true, nothing is deleted.
      if (orderId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, orderId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public LiveData<List<OrderInfo>> getOrderInfo() {
    final String _sql = "SELECT * FROM order_info ORDER BY orderId ASC";
    // Acquired once per returned LiveData, reused on every recompute, and released in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<OrderInfo>>(__db.getQueryExecutor()) {
      public InvalidationTracker.Observer _observer;

      @Override
      public List<OrderInfo> compute() {
        // Registered lazily on the first compute. The field holds the only strong reference to
        // this weakly added observer.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("order_info") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any commit touching order_info schedules a new compute on the query executor.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
          final int _cursorIndexOfProdId = _cursor.getColumnIndexOrThrow("prodId");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfPayContent = _cursor.getColumnIndexOrThrow("payContent");
          final int _cursorIndexOfHasGuide = _cursor.getColumnIndexOrThrow("hasGuide");
          // Presized to the row count. An empty table gives an empty list.
          final List<OrderInfo> _result = new ArrayList<OrderInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OrderInfo _item;
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final String _tmpProdId;
            _tmpProdId = _cursor.getString(_cursorIndexOfProdId);
            final Integer _tmpStatus;
            // isNull is checked first so that a NULL status stays null instead of being read as a
            // number.
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            final String _tmpPayContent;
            _tmpPayContent = _cursor.getString(_cursorIndexOfPayContent);
            final boolean _tmpHasGuide;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasGuide);
            // Any non-zero stored value reads as true.
            _tmpHasGuide = _tmp != 0;
            _item = new OrderInfo(_tmpOrderId,_tmpProdId,_tmpStatus,_tmpPayContent,_tmpHasGuide);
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
  public List<OrderInfo> getOrderInfoSync() {
    // Same query and mapping as the LiveData version, but it runs synchronously on the caller's
    // thread and releases the statement in finally.
    final String _sql = "SELECT * FROM order_info ORDER BY orderId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
      final int _cursorIndexOfProdId = _cursor.getColumnIndexOrThrow("prodId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfPayContent = _cursor.getColumnIndexOrThrow("payContent");
      final int _cursorIndexOfHasGuide = _cursor.getColumnIndexOrThrow("hasGuide");
      final List<OrderInfo> _result = new ArrayList<OrderInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderInfo _item;
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        final String _tmpProdId;
        _tmpProdId = _cursor.getString(_cursorIndexOfProdId);
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final String _tmpPayContent;
        _tmpPayContent = _cursor.getString(_cursorIndexOfPayContent);
        final boolean _tmpHasGuide;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasGuide);
        _tmpHasGuide = _tmp != 0;
        _item = new OrderInfo(_tmpOrderId,_tmpProdId,_tmpStatus,_tmpPayContent,_tmpHasGuide);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // An overload of getOrderInfo that looks up one row by key. It returns null when no row matches,
  // including when orderId is null.
  @Override
  public OrderInfo getOrderInfo(String orderId) {
    final String _sql = "SELECT * FROM order_info WHERE orderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
      final int _cursorIndexOfProdId = _cursor.getColumnIndexOrThrow("prodId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfPayContent = _cursor.getColumnIndexOrThrow("payContent");
      final int _cursorIndexOfHasGuide = _cursor.getColumnIndexOrThrow("hasGuide");
      final OrderInfo _result;
      // Only the first row is read. An empty cursor leaves the result null.
      if(_cursor.moveToFirst()) {
        final String _tmpOrderId;
        _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        final String _tmpProdId;
        _tmpProdId = _cursor.getString(_cursorIndexOfProdId);
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final String _tmpPayContent;
        _tmpPayContent = _cursor.getString(_cursorIndexOfPayContent);
        final boolean _tmpHasGuide;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasGuide);
        _tmpHasGuide = _tmp != 0;
        _result = new OrderInfo(_tmpOrderId,_tmpProdId,_tmpStatus,_tmpPayContent,_tmpHasGuide);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
