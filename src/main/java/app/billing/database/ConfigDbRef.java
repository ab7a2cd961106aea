/*
 * Holds a Room database handle and exposes it through a static accessor that takes the holder
 * instance.
 */
package app.billing.database;

import androidx.room.RoomDatabase;

public final class ConfigDbRef implements BillingDao {

    public RoomDatabase database;

    public static RoomDatabase getDatabase(ConfigDbRef ref) {
        return ref.database;
    }
}
