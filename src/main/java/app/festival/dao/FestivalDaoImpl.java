/*
 * Implements FestivalDao over a RoomDatabase by pairing fixed SQL statements with adapters that
 * bind a Festival's fields to statement parameters. The constructor builds the adapters once. Each
 * write method then runs its adapter inside its own transaction, and getAllFestivals maps cursor
 * rows back into Festival objects through the setters. Rows are keyed by feast_date, so insert
 * replaces and update and delete match on the date alone.
 */
package app.festival.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.festival.model.Festival;

import java.util.ArrayList;
import java.util.List;

public final class FestivalDaoImpl implements FestivalDao {
  public final RoomDatabase __db;

  /**
   * Used by insert and insertAll; its REPLACE form overwrites any row already holding the same
   * feast_date.
   */
  public final EntityInsertionAdapter<Festival> __insertionAdapterOfFestival;

  /**
   * Deletes by feast_date only, so two Festival objects with the same date but different names hit
   * the same row.
   */
  public final EntityDeletionOrUpdateAdapter<Festival> __deletionAdapterOfFestival;

  public final EntityDeletionOrUpdateAdapter<Festival> __updateAdapterOfFestival;

  public FestivalDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFestival = new EntityInsertionAdapter<Festival>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `festival` (`feast_date`,`feast_name`,`feast_desc`,`feast_custom`,`feast_active`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Festival value) {
        // Binding order must match the column list in the query: date, name, description, custom,
        // active.
        stmt.bindLong(1, value.getDate());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // The stored description is getDisplayDescription(), which may differ from the description
        // field when a CalendarService is available; reads put that stored text back into
        // description.
        if (value.getDisplayDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayDescription());
        }
        final int _tmp;
        _tmp = value.isCustom() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isActive() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
      }
    };
    // Created but never kept; no DAO method uses the INSERT OR IGNORE form.
    new EntityInsertionAdapter<Festival>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `festival` (`feast_date`,`feast_name`,`feast_desc`,`feast_custom`,`feast_active`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Festival value) {
        stmt.bindLong(1, value.getDate());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDisplayDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayDescription());
        }
        final int _tmp;
        _tmp = value.isCustom() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isActive() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
      }
    };
    this.__deletionAdapterOfFestival = new EntityDeletionOrUpdateAdapter<Festival>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `festival` WHERE `feast_date` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Festival value) {
        // Only the primary key is bound; the other fields of the passed object do not affect which
        // row is removed.
        stmt.bindLong(1, value.getDate());
      }
    };
    this.__updateAdapterOfFestival = new EntityDeletionOrUpdateAdapter<Festival>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `festival` SET `feast_date` = ?,`feast_name` = ?,`feast_desc` = ?,`feast_custom` = ?,`feast_active` = ? WHERE `feast_date` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Festival value) {
        stmt.bindLong(1, value.getDate());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDisplayDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayDescription());
        }
        final int _tmp;
        _tmp = value.isCustom() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isActive() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        // Parameter 6 fills the WHERE clause with the same date as parameter 1, so the row is
        // found by the object's current date; if no row has that date the update changes nothing
        // and counts 0.
        stmt.bindLong(6, value.getDate());
      }
    };
  }

  @Override
  public int deleteAll(List<Festival> obj) {
    // Checks that the database is not inside a suspending transaction before opening a blocking
    // one here.
    this.__db.assertNotSuspendingTransaction();
    int _total = 0;
    this.__db.beginTransaction();
    try {
      // handleMultiple runs the delete once per element and sums the affected-row counts, so two
      // existing dates and one missing date yield 2; an empty list yields 0.
      _total +=__deletionAdapterOfFestival.handleMultiple(obj);
      // Marking success before endTransaction commits; if the adapter throws, this is skipped and
      // the finally block rolls back, so the list is deleted all or nothing.
      this.__db.setTransactionSuccessful();
      return _total;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public int updateAll(List<Festival> obj) {
    this.__db.assertNotSuspendingTransaction();
    int _total = 0;
    this.__db.beginTransaction();
    try {
      // Same all-or-nothing pattern as deleteAll, summing the rows changed by each UPDATE OR ABORT
      // statement.
      _total +=__updateAdapterOfFestival.handleMultiple(obj);
      this.__db.setTransactionSuccessful();
      return _total;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public long[] insertAll(List<Festival> obj) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Returns one row id per element in list order; with REPLACE a duplicate date overwrites the
      // earlier row instead of failing.
      long[] _result = __insertionAdapterOfFestival.insertAndReturnIdsArray(obj);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public long insert(Festival obj) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      long _result = __insertionAdapterOfFestival.insertAndReturnId(obj);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public int delete(Festival obj) {
    this.__db.assertNotSuspendingTransaction();
    int _total = 0;
    this.__db.beginTransaction();
    try {
      _total +=__deletionAdapterOfFestival.handle(obj);
      this.__db.setTransactionSuccessful();
      return _total;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public int update(Festival obj) {
    this.__db.assertNotSuspendingTransaction();
    int _total = 0;
    this.__db.beginTransaction();
    try {
      _total +=__updateAdapterOfFestival.handle(obj);
      this.__db.setTransactionSuccessful();
      return _total;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public List<Festival> getAllFestivals() {
    final String _sql = "SELECT * FROM festival";
    // The query takes no arguments, hence 0; the statement comes from a shared pool and must be
    // released.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop; a missing column throws instead
      // of reading the wrong field.
      final int _cursorIndexOfFeastDate = CursorUtil.getColumnIndexOrThrow(_cursor, "feast_date");
      final int _cursorIndexOfFeastName = CursorUtil.getColumnIndexOrThrow(_cursor, "feast_name");
      final int _cursorIndexOfFeastDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "feast_desc");
      final int _cursorIndexOfFeastCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "feast_custom");
      final int _cursorIndexOfFeastActive = CursorUtil.getColumnIndexOrThrow(_cursor, "feast_active");
      // Initial capacity is the row count; an empty table yields an empty list, not null.
      final List<Festival> _result = new ArrayList<Festival>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Festival _item;
        _item = new Festival();
        _item.setDate(_cursor.getLong(_cursorIndexOfFeastDate));
        _item.setName(_cursor.getString(_cursorIndexOfFeastName));
        _item.setDescription(_cursor.getString(_cursorIndexOfFeastDesc));
        final boolean _tmpCustom;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFeastCustom);
        // Any nonzero stored value reads as true, mirroring the 1 or 0 written by the adapters.
        _tmpCustom = _tmp != 0;
        _item.setCustom(_tmpCustom);
        final boolean _tmpActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFeastActive);
        _tmpActive = _tmp_1 != 0;
        _item.setActive(_tmpActive);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement happen even if mapping a row throws;
      // release returns the statement to its pool.
      _cursor.close();
      _statement.release();
    }
  }
}
