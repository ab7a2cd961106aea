/*
 * Produces a live list of UserInfo rows for the stored query, using the database reached through
 * UserDatabase.getDatabase. The first compute registers an observer on user_info. Each later
 * change to that table calls invalidate, which makes ComputableLiveData rerun compute. __db and
 * query must be set before that first run.
 */
package app.billing.database;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mt.database.entity.UserInfo;

public class UserInfoLiveData extends ComputableLiveData<List<UserInfo>> {
  public UserDatabase __db;
  /**
   * Reused on every recompute and released only in finalize.
   */
  public RoomSQLiteQuery query;
  /**
   * Held here because the tracker keeps only a weak reference to the observer.
   */
  public InvalidationTracker.Observer __observer;

  @Override
  public List<UserInfo> compute() {
    // Registration happens only once, on the first compute.
    if (__observer == null) {
      __observer = new InvalidationTracker.Observer("user_info") {
        @Override
        public void onInvalidated(@NonNull Set<String> tables) {
          invalidate();
        }
      };
      UserDatabase.getDatabase(__db).getInvalidationTracker().addWeakObserver(__observer);
    }
    final Cursor cursor = UserDatabase.getDatabase(__db).query(query);
    try {
      final int _cursorIndexOfHdid = cursor.getColumnIndexOrThrow("hdid");
      final int _cursorIndexOfAdid = cursor.getColumnIndexOrThrow("adid");
      final int _cursorIndexOfVip = cursor.getColumnIndexOrThrow("vip");
      final int _cursorIndexOfExpireDate = cursor.getColumnIndexOrThrow("expireDate");
      // No matching rows yields an empty list.
      final List<UserInfo> _result = new ArrayList<UserInfo>(cursor.getCount());
      while (cursor.moveToNext()) {
        final UserInfo _item;
        final String _tmpHdid;
        _tmpHdid = cursor.getString(_cursorIndexOfHdid);
        final String _tmpAdid;
        _tmpAdid = cursor.getString(_cursorIndexOfAdid);
        final Boolean _tmpVip;
        final Integer _tmp;
        // vip is decoded in two steps to keep three states: NULL gives null, 0 gives false, and
        // any nonzero value, for example 1, gives true.
        if (cursor.isNull(_cursorIndexOfVip)) {
          _tmp = null;
        } else {
          _tmp = cursor.getInt(_cursorIndexOfVip);
        }
        if (_tmp == null) {
          _tmpVip = null;
        } else {
          _tmpVip = _tmp != 0;
        }
        final Long _tmpExpireDate;
        // isNull is checked first so a NULL expireDate stays null instead of becoming a number.
        if (cursor.isNull(_cursorIndexOfExpireDate)) {
          _tmpExpireDate = null;
        } else {
          _tmpExpireDate = cursor.getLong(_cursorIndexOfExpireDate);
        }
        _item = new UserInfo(_tmpHdid,_tmpAdid,_tmpVip,_tmpExpireDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed in finally even if mapping a row throws.
      cursor.close();
    }
  }

  @Override
  public void finalize() {
    // Returns the query object to Room's shared pool when this object is garbage-collected.
    query.release();
  }
}
