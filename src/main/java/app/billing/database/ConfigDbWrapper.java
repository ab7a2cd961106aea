/*
 * Implements ConfigDao by carrying the Room database that ConfigMapLiveData reads through the
 * static getDatabase accessor.
 */
package app.billing.database;

import androidx.room.RoomDatabase;

public final class ConfigDbWrapper implements ConfigDao {

    public RoomDatabase database;

    public static RoomDatabase getDatabase(ConfigDbWrapper wrapper) {
        return wrapper.database;
    }
}
