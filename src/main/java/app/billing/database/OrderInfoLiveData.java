/*
 * Produces a live list of OrderInfo rows for the stored query, using the database reached through
 * ProductDbRef.getDatabase. The first compute attaches an observer to order_info. Each change to
 * that table calls invalidate, which makes ComputableLiveData run compute again and publish a new
 * list. __db and query must be assigned before the first compute.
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

import mt.database.entity.OrderInfo;

public class OrderInfoLiveData extends ComputableLiveData<List<OrderInfo>> {
  public ProductDbRef __db;
  /**
   * Reused on every recompute and released only in finalize.
   */
  public RoomSQLiteQuery query;
  /**
   * Kept in a field because the tracker references it only weakly.
   */
  public InvalidationTracker.Observer __observer;

  @Override
  public List<OrderInfo> compute() {
    // Registers once, so repeated recomputes add no duplicate observers.
    if (__observer == null) {
      __observer = new InvalidationTracker.Observer("order_info") {
        @Override
        public void onInvalidated(@NonNull Set<String> tables) {
          invalidate();
        }
      };
      ProductDbRef.getDatabase(__db).getInvalidationTracker().addWeakObserver(__observer);
    }
    final Cursor cursor = ProductDbRef.getDatabase(__db).query(query);
    try {
      // A column missing from the query throws IllegalArgumentException here, before any row is
      // read.
      final int _cursorIndexOfOrderId = cursor.getColumnIndexOrThrow("orderId");
      final int _cursorIndexOfProdId = cursor.getColumnIndexOrThrow("prodId");
      final int _cursorIndexOfStatus = cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfPayContent = cursor.getColumnIndexOrThrow("payContent");
      final int _cursorIndexOfHasGuide = cursor.getColumnIndexOrThrow("hasGuide");
      final List<OrderInfo> _result = new ArrayList<OrderInfo>(cursor.getCount());
      while (cursor.moveToNext()) {
        final OrderInfo _item;
        final String _tmpOrderId;
        _tmpOrderId = cursor.getString(_cursorIndexOfOrderId);
        final String _tmpProdId;
        _tmpProdId = cursor.getString(_cursorIndexOfProdId);
        final Integer _tmpStatus;
        // The isNull check keeps a NULL status apart from 0: NULL gives null, while a stored 0
        // gives Integer 0.
        if (cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = cursor.getInt(_cursorIndexOfStatus);
        }
        final String _tmpPayContent;
        _tmpPayContent = cursor.getString(_cursorIndexOfPayContent);
        final boolean _tmpHasGuide;
        final int _tmp;
        _tmp = cursor.getInt(_cursorIndexOfHasGuide);
        // Any nonzero stored value, for example 1, maps to true.
        _tmpHasGuide = _tmp != 0;
        _item = new OrderInfo(_tmpOrderId,_tmpProdId,_tmpStatus,_tmpPayContent,_tmpHasGuide);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing in finally frees the cursor on both normal and exceptional exit.
      cursor.close();
    }
  }

  @Override
  public void finalize() {
    // Returns the query object to Room's shared pool when this object is garbage-collected.
    query.release();
  }
}
