/*
 * Builds a list of PurchaseRecord objects from a Room query on purchase_table and recomputes it
 * whenever that table changes. Each row's data string is turned into a billing Purchase by the
 * converter held in the PurchaseStoreImpl. The Purchase is wrapped in a record, which is then
 * given the row's id. The observer is registered on the first compute only, and finalize releases
 * the query.
 */
package app.billing.database;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import support.database.PurchaseRecord;

public class PurchaseLiveData extends ComputableLiveData<List<PurchaseRecord>> {
  public InvalidationTracker.Observer _observer;

  public RoomSQLiteQuery _query;

  public
  PurchaseStoreImpl database;

  @Override
  public List<PurchaseRecord> compute() {
    if (_observer == null) {
      _observer = new InvalidationTracker.Observer("purchase_table") {
        @Override
        public void onInvalidated(@androidx.annotation.NonNull Set<String> tables) {
          invalidate();
        }
      };
      // The field keeps the observer strongly reachable, because the tracker stores it weakly.
      PurchaseStoreImpl.getDatabase(database).getInvalidationTracker().addWeakObserver(_observer);
    }
    final Cursor _cursor = PurchaseStoreImpl.getDatabase(database).query(_query);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final List<PurchaseRecord> _result = new ArrayList<PurchaseRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PurchaseRecord _item;
        final int _tmpId;
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        final Purchase _tmpPurchase;
        _tmpPurchase = PurchaseStoreImpl.getPurchaseDao(database).toPurchase(_tmpData);
        _item = new PurchaseRecord(_tmpPurchase);
        // The id is set after construction because the record is built from the Purchase alone.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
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
