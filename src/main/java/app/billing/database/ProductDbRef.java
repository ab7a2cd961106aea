/*
 * Carries a Room database handle and exposes it through a static accessor that takes the holder
 * instance.
 */
package app.billing.database;

import androidx.room.RoomDatabase;

public final class ProductDbRef implements AuxDao {

    public RoomDatabase database;

    public static RoomDatabase getDatabase(ProductDbRef ref) {
        return ref.database;
    }
}
