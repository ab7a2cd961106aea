/*
 * Produces a live list of GpPurchase rows from the GpPurchase table, reached through
 * PurchaseDatabase.getDatabase. The first compute registers a table observer. Each later table
 * change calls invalidate, so ComputableLiveData reruns the query and publishes a fresh list. __db
 * and __statement must be set before that first run.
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

import mt.database.entity.GpPurchase;

public class GpPurchaseLiveData2 extends ComputableLiveData<List<GpPurchase>> {
  public PurchaseDatabase __db;
  public RoomSQLiteQuery __statement;
  /**
   * The tracker holds this observer only weakly, so the field keeps it alive for as long as this
   * object lives.
   */
  public InvalidationTracker.Observer __observer;

  @Override
  public List<GpPurchase> compute() {
    if (__observer == null) {
      __observer = new InvalidationTracker.Observer("GpPurchase") {
        @Override
        public void onInvalidated(@NonNull Set<String> tables) {
          invalidate();
        }
      };
      PurchaseDatabase.getDatabase(__db).getInvalidationTracker().addWeakObserver(__observer);
    }
    final Cursor cursor = PurchaseDatabase.getDatabase(__db).query(__statement);
    try {
      final int _cursorIndexOfSku = cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfPayed = cursor.getColumnIndexOrThrow("payed");
      // Sized from the row count; no rows gives an empty list.
      final List<GpPurchase> _result = new ArrayList<GpPurchase>(cursor.getCount());
      while (cursor.moveToNext()) {
        final GpPurchase _item;
        final String _tmpSku;
        _tmpSku = cursor.getString(_cursorIndexOfSku);
        final String _tmpType;
        _tmpType = cursor.getString(_cursorIndexOfType);
        final boolean _tmpPayed;
        final int _tmp;
        _tmp = cursor.getInt(_cursorIndexOfPayed);
        // payed is stored as an integer, and any nonzero value counts as true.
        _tmpPayed = _tmp != 0;
        _item = new GpPurchase(_tmpSku,_tmpType,_tmpPayed);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed in finally so a failed column lookup still releases the cursor.
      cursor.close();
    }
  }

  @Override
  public void finalize() {
    // Returns the query object to Room's shared pool when this object is garbage-collected.
    __statement.release();
  }
}
