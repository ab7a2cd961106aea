/*
 * Holds a purchase converter and a Room database and exposes both through static getters, which
 * PurchaseLiveData uses to run queries and decode rows.
 */
package app.billing.database;

import androidx.room.RoomDatabase;

import support.database.PurchaseConverter;

public final class PurchaseStoreImpl implements PurchaseTableDao {
    public PurchaseConverter dao;
    public RoomDatabase database;

    public static PurchaseConverter getPurchaseDao(PurchaseStoreImpl impl){
        return impl.dao;
    }

    public static RoomDatabase getDatabase(PurchaseStoreImpl impl){
        return impl.database;
    }
}
