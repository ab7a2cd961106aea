package app.billing.database;

import androidx.room.RoomDatabase;

/**
 * Holds the RoomDatabase that GpPurchaseLiveData2 queries and watches.
 */
public final class PurchaseDatabase implements PurchaseDao {
  public RoomDatabase database;

  // Lets the live data classes reach the backing database.
  public static RoomDatabase getDatabase(PurchaseDatabase purchaseDatabase) {
    return purchaseDatabase.database;
  }
}
