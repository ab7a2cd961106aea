/*
 * Publishes the product_info rows as observable LiveData. The first compute registers a weak
 * invalidation observer on product_info, so any write to that table calls invalidate and triggers
 * a recompute. Each compute runs the stored query against the database held by the
 * ProductDbWrapper and builds a ProductInfo from the prodId, currency and amount columns of each
 * row. The query and database fields must be set before compute first runs.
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

import mt.database.entity.ProductInfo;

public class ProductInfoLiveData extends ComputableLiveData<List<ProductInfo>> {

    public InvalidationTracker.Observer observer;

    public RoomSQLiteQuery query;

    public ProductDbWrapper database;

    @Override
    public List<ProductInfo> compute() {
        // The observer is registered only once; every later compute reuses it.
        if (this.observer == null) {
            // Recompute whenever the product_info table changes
            this.observer = new InvalidationTracker.Observer("product_info") {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    invalidate();
                }
            };
            // Weak registration stops the tracker from keeping this LiveData alive, and the
            // observer field keeps the observer itself reachable.
            ProductDbWrapper.getDatabase(this.database).getInvalidationTracker()
                    .addWeakObserver(this.observer);
        }
        Cursor cursor = ProductDbWrapper.getDatabase(this.database).query(this.query);
        try {
            // getColumnIndexOrThrow fails fast with an exception if the query does not return one
            // of the expected columns.
            int prodIdColIdx = cursor.getColumnIndexOrThrow("prodId");
            int currencyColIdx = cursor.getColumnIndexOrThrow("currency");
            int amountColIdx = cursor.getColumnIndexOrThrow("amount");
            // The list is presized to the row count; an empty table gives an empty list rather
            // than null.
            List<ProductInfo> list = new ArrayList<ProductInfo>(cursor.getCount());
            while (cursor.moveToNext()) {
                ProductInfo entity = new ProductInfo(
                        cursor.getString(prodIdColIdx),
                        cursor.getString(currencyColIdx),
                        cursor.getString(amountColIdx)
                );
                list.add(entity);
            }
            return list;
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        // Returns the query object to Room's pool once this LiveData is collected.
        this.query.release();
    }
}
