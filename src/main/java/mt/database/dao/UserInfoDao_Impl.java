/*
 * Stores and reads UserInfo rows in the user_info table through Room, mapping the columns hdid,
 * adid, vip and expireDate to and from the entity. The constructor builds one reusable statement
 * holder per write query. Each write method runs its holder inside a transaction on the shared
 * database, so a failure rolls back the whole call. Reads either query once and return the first
 * match, or return a LiveData list that re-queries whenever the table changes. Null entity fields
 * are stored as SQL NULL, and vip is stored as 1, 0 or NULL.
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

import mt.database.entity.UserInfo;

public final class UserInfoDao_Impl implements UserInfoDao {
  /**
   * Database that every adapter and statement below is bound to; all transactions and queries in
   * this class go through it.
   */
  public final RoomDatabase __db;

  /**
   * Writes a whole row with INSERT OR REPLACE. When the new row breaks a uniqueness constraint,
   * SQLite deletes the conflicting row and stores this one instead of failing.
   */
  public final EntityInsertionAdapter __insertionAdapterOfUserInfo;

  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserInfo;

  /**
   * Rewrites all four columns of the row whose hdid equals the entity's hdid. With OR ABORT, a
   * constraint conflict fails the statement instead of replacing rows.
   */
  public final EntityDeletionOrUpdateAdapter __updateAdapterOfUserInfo;

  /**
   * Shared statements keep one compiled query for reuse, so every acquire must be paired with a
   * release, as the delete methods do in their finally blocks.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDelete;

  public UserInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserInfo = new EntityInsertionAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_info`(`hdid`,`adid`,`vip`,`expireDate`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        if (value.getHdid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHdid());
        }
        if (value.getAdid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAdid());
        }
        // vip is a nullable Boolean: true binds 1, false binds 0 and null binds NULL, e.g.
        // Boolean.TRUE puts 1 at index 3.
        final Integer _tmp;
        if (value.getVip() == null) {
          _tmp = null;
        } else {
          _tmp = value.getVip() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getExpireDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getExpireDate());
        }
      }
    };
    this.__deletionAdapterOfUserInfo = new EntityDeletionOrUpdateAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_info` WHERE `hdid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        if (value.getHdid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHdid());
        }
      }
    };
    this.__updateAdapterOfUserInfo = new EntityDeletionOrUpdateAdapter<UserInfo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `user_info` SET `hdid` = ?,`adid` = ?,`vip` = ?,`expireDate` = ? WHERE `hdid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserInfo value) {
        if (value.getHdid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getHdid());
        }
        if (value.getAdid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAdid());
        }
        final Integer _tmp;
        if (value.getVip() == null) {
          _tmp = null;
        } else {
          _tmp = value.getVip() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getExpireDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getExpireDate());
        }
        // The fifth argument is the WHERE key and gets the same hdid as the first. The row is
        // located by the entity's own hdid, and this path cannot move a row to a different key.
        if (value.getHdid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHdid());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_info";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_info WHERE hdid = ?";
        return _query;
      }
    };
  }

  @Override
  public void delete(final UserInfo... userInfo) {
    // All rows are deleted in one transaction. If any delete throws, endTransaction runs without
    // the success mark and every deletion in the call is rolled back. An entity with a null hdid
    // matches nothing, since hdid = NULL is never true in SQL.
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserInfo.handleMultiple(userInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released only after it ends, so
    // it is not handed to another caller while still in use.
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
  public LiveData<List<UserInfo>> getUserInfo() {
    final String _sql = "SELECT * FROM user_info";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query object is kept for the LiveData's whole lifetime so compute can rerun it, and it
    // is released only in finalize.
    return new ComputableLiveData<List<UserInfo>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<UserInfo> compute() {
        // The observer is created on the first compute and kept in this field because the tracker
        // holds it only weakly. Without the field it could be collected, and updates would stop.
        // Any change to user_info calls invalidate, which schedules compute again on the query
        // executor.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("user_info") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfHdid = _cursor.getColumnIndexOrThrow("hdid");
          final int _cursorIndexOfAdid = _cursor.getColumnIndexOrThrow("adid");
          final int _cursorIndexOfVip = _cursor.getColumnIndexOrThrow("vip");
          final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expireDate");
          // The row count is only a capacity hint; an empty table yields an empty list, never
          // null.
          final List<UserInfo> _result = new ArrayList<UserInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserInfo _item;
            final String _tmpHdid;
            _tmpHdid = _cursor.getString(_cursorIndexOfHdid);
            final String _tmpAdid;
            _tmpAdid = _cursor.getString(_cursorIndexOfAdid);
            final Boolean _tmpVip;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfVip)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfVip);
            }
            // Any non-zero stored value reads as true: 1 gives true, 0 gives false and NULL gives
            // null, matching how the adapters bind vip.
            _tmpVip = _tmp == null ? null : _tmp != 0;
            final Long _tmpExpireDate;
            if (_cursor.isNull(_cursorIndexOfExpireDate)) {
              _tmpExpireDate = null;
            } else {
              _tmpExpireDate = _cursor.getLong(_cursorIndexOfExpireDate);
            }
            _item = new UserInfo(_tmpHdid,_tmpAdid,_tmpVip,_tmpExpireDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public void insert(final UserInfo userInfo) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserInfo.insert(userInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(UserInfo userInfo) {
    // If the default implementation calls other methods of this DAO, their own transactions nest
    // inside this one and commit only when this one does.
    __db.beginTransaction();
    try {
      // runs the interface's default implementation inside this transaction
      UserInfoDao.DefaultImpls.insertOrUpdate(this, userInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserInfo userInfo) {
    __db.beginTransaction();
    try {
      // handle matches by hdid. When no row has that hdid, nothing changes and no error is raised.
      __updateAdapterOfUserInfo.handle(userInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserInfo getUserInfo(String hdid) {
    // Returns only the first matching row, or null when none matches. A null hdid binds NULL,
    // which never equals anything, so the result is then null.
    final String _sql = "SELECT * FROM user_info WHERE hdid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hdid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hdid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfHdid = _cursor.getColumnIndexOrThrow("hdid");
      final int _cursorIndexOfAdid = _cursor.getColumnIndexOrThrow("adid");
      final int _cursorIndexOfVip = _cursor.getColumnIndexOrThrow("vip");
      final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expireDate");
      final UserInfo _result;
      if(_cursor.moveToFirst()) {
        final String _tmpHdid;
        _tmpHdid = _cursor.getString(_cursorIndexOfHdid);
        final String _tmpAdid;
        _tmpAdid = _cursor.getString(_cursorIndexOfAdid);
        final Boolean _tmpVip;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfVip)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfVip);
        }
        _tmpVip = _tmp == null ? null : _tmp != 0;
        final Long _tmpExpireDate;
        if (_cursor.isNull(_cursorIndexOfExpireDate)) {
          _tmpExpireDate = null;
        } else {
          _tmpExpireDate = _cursor.getLong(_cursorIndexOfExpireDate);
        }
        _result = new UserInfo(_tmpHdid,_tmpAdid,_tmpVip,_tmpExpireDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Unlike the LiveData query, this statement is released right after use because nothing
      // reruns it.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(String hdid) {
    // Deletes by key without building an entity. A null hdid deletes nothing, for the same
    // NULL-comparison reason as the single-row read.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (hdid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, hdid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void insert(UserInfo... userInfo) {
    // Wrapping the default implementation in one transaction makes any inserts it performs through
    // this DAO commit or roll back together.
    __db.beginTransaction();
    try {
      UserInfoDao.DefaultImpls.insert(this, userInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
