/*
 * Produces a live list of AugmentedSkuDetails rows. Each compute run executes the stored query,
 * turns every cursor row into an entity and returns the list as the new value. On the first run it
 * registers an observer on the AugmentedSkuDetails table. After that, any change to that table
 * calls invalidate, which makes ComputableLiveData run compute again. __db and __statement must be
 * set before the first compute, because compute uses both directly.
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

import mt.database.entity.AugmentedSkuDetails;

public class AugmentedSkuDetailsLiveData2 extends ComputableLiveData<List<AugmentedSkuDetails>> {
  /**
   * Passed to ConfigDbRef.getDatabase to reach the database used for both the query and
   * invalidation tracking.
   */
  public ConfigDbRef __db;
  /**
   * Reused on every recompute and released only in finalize.
   */
  public RoomSQLiteQuery __statement;
  /**
   * Kept in a field because the tracker holds the observer only weakly; without this strong
   * reference it could be collected and updates would stop.
   */
  public InvalidationTracker.Observer __observer;

  @Override
  public List<AugmentedSkuDetails> compute() {
    // Registration happens lazily and only once, so repeated computes do not stack duplicate
    // observers.
    if (__observer == null) {
      __observer = new InvalidationTracker.Observer("AugmentedSkuDetails") {
        @Override
        public void onInvalidated(@NonNull Set<String> tables) {
          invalidate();
        }
      };
      ConfigDbRef.getDatabase(__db).getInvalidationTracker().addWeakObserver(__observer);
    }
    final Cursor cursor = ConfigDbRef.getDatabase(__db).query(__statement);
    try {
      // Looking indexes up by name keeps the mapping independent of column order in the query; a
      // missing column throws IllegalArgumentException.
      final int _cursorIndexOfCanPurchase = cursor.getColumnIndexOrThrow("canPurchase");
      final int _cursorIndexOfConsumables = cursor.getColumnIndexOrThrow("consumables");
      final int _cursorIndexOfSku = cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfType = cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfPrice = cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfCurrency = cursor.getColumnIndexOrThrow("currency");
      final int _cursorIndexOfTitle = cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfOriginalJson = cursor.getColumnIndexOrThrow("originalJson");
      final int _cursorIndexOfPayType = cursor.getColumnIndexOrThrow("payType");
      final int _cursorIndexOfIsDefault = cursor.getColumnIndexOrThrow("isDefault");
      final int _cursorIndexOfDiscount = cursor.getColumnIndexOrThrow("discount");
      final int _cursorIndexOfExpireDate = cursor.getColumnIndexOrThrow("expireDate");
      // Pre-sized to the row count; a query with no rows yields an empty list, not null.
      final List<AugmentedSkuDetails> _result = new ArrayList<AugmentedSkuDetails>(cursor.getCount());
      while (cursor.moveToNext()) {
        final AugmentedSkuDetails _item;
        final boolean _tmpCanPurchase;
        final int _tmp;
        _tmp = cursor.getInt(_cursorIndexOfCanPurchase);
        // Any nonzero value reads as true: a stored 1 gives true and a stored 0 gives false.
        _tmpCanPurchase = _tmp != 0;
        final boolean _tmpConsumables;
        final int _tmp_1;
        _tmp_1 = cursor.getInt(_cursorIndexOfConsumables);
        _tmpConsumables = _tmp_1 != 0;
        final String _tmpSku;
        _tmpSku = cursor.getString(_cursorIndexOfSku);
        final String _tmpType;
        _tmpType = cursor.getString(_cursorIndexOfType);
        final String _tmpPrice;
        _tmpPrice = cursor.getString(_cursorIndexOfPrice);
        final String _tmpCurrency;
        _tmpCurrency = cursor.getString(_cursorIndexOfCurrency);
        final String _tmpTitle;
        _tmpTitle = cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = cursor.getString(_cursorIndexOfDescription);
        final String _tmpOriginalJson;
        _tmpOriginalJson = cursor.getString(_cursorIndexOfOriginalJson);
        final String _tmpPayType;
        _tmpPayType = cursor.getString(_cursorIndexOfPayType);
        final boolean _tmpIsDefault;
        final int _tmp_2;
        _tmp_2 = cursor.getInt(_cursorIndexOfIsDefault);
        _tmpIsDefault = _tmp_2 != 0;
        final String _tmpDiscount;
        _tmpDiscount = cursor.getString(_cursorIndexOfDiscount);
        final Long _tmpExpireDate;
        // isNull is checked first because getLong's result for NULL is implementation-defined;
        // this keeps a missing expireDate as null instead of a number such as 0.
        if (cursor.isNull(_cursorIndexOfExpireDate)) {
          _tmpExpireDate = null;
        } else {
          _tmpExpireDate = cursor.getLong(_cursorIndexOfExpireDate);
        }
        // Arguments follow the table's column order and must match the entity constructor's
        // parameter order.
        _item = new AugmentedSkuDetails(_tmpCanPurchase,_tmpConsumables,_tmpSku,_tmpType,_tmpPrice,_tmpCurrency,_tmpTitle,_tmpDescription,_tmpOriginalJson,_tmpPayType,_tmpIsDefault,_tmpDiscount,_tmpExpireDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block closes the cursor even when a column lookup or the constructor throws.
      cursor.close();
    }
  }

  @Override
  public void finalize() {
    // Returns the query object to Room's shared pool once this object is garbage-collected.
    __statement.release();
  }
}
