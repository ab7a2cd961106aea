/*
 * Loads GpPurchase rows from a Room query and keeps the list fresh by recomputing it when the
 * GpPurchase table is invalidated. The caller sets the public database and query fields before
 * ComputableLiveData first runs compute on a background thread. That first run adds an observer
 * whose callback calls invalidate. Every run maps the sku, type and payed columns of each row into
 * one GpPurchase, and finalize releases the query.
 */
package app.billing.database;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mt.database.entity.GpPurchase;

public class GpPurchaseQueryLiveData extends ComputableLiveData<List<GpPurchase>> {
  public InvalidationTracker.Observer _observer;

  public RoomSQLiteQuery _query;

  public
  PurchaseDatabase database;

  @Override
  public List<GpPurchase> compute() {
    // One-time registration; the field also keeps the weakly held observer from being collected.
    if (_observer == null) {
      _observer = new InvalidationTracker.Observer("GpPurchase") {
        @Override
        public void onInvalidated(@androidx.annotation.NonNull Set<String> tables) {
          invalidate();
        }
      };
      PurchaseDatabase.getDatabase(database).getInvalidationTracker().addWeakObserver(_observer);
    }
    final Cursor _cursor = PurchaseDatabase.getDatabase(database).query(_query);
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
        // Integer flag: 0 gives false, any other value gives true.
        _tmpPayed = _cursor.getInt(_cursorIndexOfPayed) != 0;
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
    _query.release();
  }
}
