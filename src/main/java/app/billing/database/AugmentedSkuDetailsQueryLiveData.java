/*
 * Queries Room for AugmentedSkuDetails rows and keeps the resulting list current by recomputing it
 * whenever the AugmentedSkuDetails table is invalidated. Its public database, query and observer
 * fields are set by the creator before the first compute. ComputableLiveData calls compute on a
 * background executor; the first call hooks an observer into the invalidation tracker, whose
 * callback calls invalidate to request another compute. Each compute reads all rows, converts
 * thirteen columns into an entity per row, and finalize releases the query once the object is
 * collected.
 */
package app.billing.database;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mt.database.entity.AugmentedSkuDetails;

public class AugmentedSkuDetailsQueryLiveData extends ComputableLiveData<List<AugmentedSkuDetails>> {
  /**
   * Stored here because addWeakObserver holds it weakly; dropping this reference would let the
   * observer be collected and silently end updates.
   */
  public InvalidationTracker.Observer _observer;

  /**
   * Needed by every compute and released in finalize, so it must be non-null for the object's
   * whole life.
   */
  public RoomSQLiteQuery _query;

  public
  ConfigDbRef database;

  @Override
  public List<AugmentedSkuDetails> compute() {
    // Lazy, one-time setup, since compute is called repeatedly but the observer must be added only
    // once.
    if (_observer == null) {
      _observer = new InvalidationTracker.Observer("AugmentedSkuDetails") {
        @Override
        public void onInvalidated(@androidx.annotation.NonNull Set<String> tables) {
          invalidate();
        }
      };
      ConfigDbRef.getDatabase(database).getInvalidationTracker().addWeakObserver(_observer);
    }
    final Cursor _cursor = ConfigDbRef.getDatabase(database).query(_query);
    try {
      // Throws when the column is missing from the result, so the query must select all thirteen
      // named columns.
      final int _cursorIndexOfCanPurchase = _cursor.getColumnIndexOrThrow("canPurchase");
      final int _cursorIndexOfConsumables = _cursor.getColumnIndexOrThrow("consumables");
      final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfOriginalJson = _cursor.getColumnIndexOrThrow("originalJson");
      final int _cursorIndexOfPayType = _cursor.getColumnIndexOrThrow("payType");
      final int _cursorIndexOfIsDefault = _cursor.getColumnIndexOrThrow("isDefault");
      final int _cursorIndexOfDiscount = _cursor.getColumnIndexOrThrow("discount");
      final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expireDate");
      final List<AugmentedSkuDetails> _result = new ArrayList<AugmentedSkuDetails>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AugmentedSkuDetails _item;
        final boolean _tmpCanPurchase;
        // Stored as an integer, where 0 means false and any nonzero value, for example 1, means
        // true.
        _tmpCanPurchase = _cursor.getInt(_cursorIndexOfCanPurchase) != 0;
        final boolean _tmpConsumables;
        _tmpConsumables = _cursor.getInt(_cursorIndexOfConsumables) != 0;
        final String _tmpSku;
        _tmpSku = _cursor.getString(_cursorIndexOfSku);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpPrice;
        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpOriginalJson;
        _tmpOriginalJson = _cursor.getString(_cursorIndexOfOriginalJson);
        final String _tmpPayType;
        _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
        final boolean _tmpIsDefault;
        _tmpIsDefault = _cursor.getInt(_cursorIndexOfIsDefault) != 0;
        final String _tmpDiscount;
        _tmpDiscount = _cursor.getString(_cursorIndexOfDiscount);
        final Long _tmpExpireDate;
        // Without this check, getLong would return 0 for a NULL expiry and the entity would get 0
        // instead of null.
        if (_cursor.isNull(_cursorIndexOfExpireDate)) {
          _tmpExpireDate = null;
        } else {
          _tmpExpireDate = _cursor.getLong(_cursorIndexOfExpireDate);
        }
        _item = new AugmentedSkuDetails(_tmpCanPurchase,_tmpConsumables,_tmpSku,_tmpType,_tmpPrice,_tmpCurrency,_tmpTitle,_tmpDescription,_tmpOriginalJson,_tmpPayType,_tmpIsDefault,_tmpDiscount,_tmpExpireDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Always closes the cursor, whether the loop finishes or throws.
      _cursor.close();
    }
  }

  @Override
  public void finalize() {
    _query.release();
  }
}
