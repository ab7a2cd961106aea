/*
 * Bind consumables at 1 and canPurchase at 2, each as 1 or 0, then sku at 3; no match changes
 * nothing.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public class UpdateConsumablesAndCanPurchaseStatement extends SharedSQLiteStatement {
  public UpdateConsumablesAndCanPurchaseStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE AugmentedSkuDetails SET consumables = ?, canPurchase = ? WHERE sku = ?";
  }
}
