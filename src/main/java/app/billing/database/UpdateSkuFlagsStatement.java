/*
 * Bind order is consumables 1, discount 2, isDefault 3, payType 4, type 5 and sku 6; an unmatched
 * sku updates no row.
 */
package app.billing.database;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public class UpdateSkuFlagsStatement extends SharedSQLiteStatement {
  public UpdateSkuFlagsStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE AugmentedSkuDetails SET consumables = ?, discount = ?, isDefault = ?, payType = ?, type = ? WHERE sku = ?";
  }
}
