/*
 * Publishes the config_map rows as observable LiveData. On the first compute it registers a weak
 * invalidation observer on config_map, so any write to that table calls invalidate and schedules a
 * fresh compute. Each compute runs the stored query against the database held by the
 * ConfigDbWrapper and maps every cursor row to a ConfigMap. The query and database fields must be
 * set before compute first runs.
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

import mt.database.entity.ConfigMap;

public class ConfigMapLiveData extends ComputableLiveData<List<ConfigMap>> {

    public InvalidationTracker.Observer observer;

    public RoomSQLiteQuery query;

    public ConfigDbWrapper database;

    @Override
    public List<ConfigMap> compute() {
        // The observer is created and registered only once; later computes reuse it.
        if (this.observer == null) {
            // Recompute whenever the config_map table changes
            this.observer = new InvalidationTracker.Observer("config_map") {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    invalidate();
                }
            };
            // Weak registration keeps the tracker from holding this LiveData alive, while the
            // observer field keeps a strong reference so the observer is not collected early.
            ConfigDbWrapper.getDatabase(this.database)
                    .getInvalidationTracker()
                    .addWeakObserver(this.observer);
        }
        Cursor cursor = ConfigDbWrapper.getDatabase(this.database).query(this.query);
        try {
            int keyColIdx = cursor.getColumnIndexOrThrow("key");
            int valueColIdx = cursor.getColumnIndexOrThrow("value");
            // The list is sized from the cursor count to avoid regrowth; an empty table yields an
            // empty list, not null.
            List<ConfigMap> list = new ArrayList<ConfigMap>(cursor.getCount());
            while (cursor.moveToNext()) {
                ConfigMap entity = new ConfigMap(
                        cursor.getString(keyColIdx),
                        cursor.getString(valueColIdx)
                );
                list.add(entity);
            }
            return list;
        } finally {
            // Closing in finally releases the cursor even when a column lookup throws.
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        // Returns the query object to Room's pool once this LiveData is collected.
        this.query.release();
    }
}
