/*
 * Implements ProductDao by holding the Room database that ProductInfoLiveData reads through the
 * static getDatabase accessor.
 */
package app.billing.database;

import androidx.room.RoomDatabase;

public final class ProductDbWrapper implements ProductDao {

    public RoomDatabase database;

    public static RoomDatabase getDatabase(ProductDbWrapper wrapper) {
        return wrapper.database;
    }

}
